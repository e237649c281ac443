/*
 * Forwards the tapped drawer row's position to selectItem, which maps it back to a DrawerItem.
 */
package com.torririo.app.activity;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final BaseDrawerActivity activity;

    DrawerItemClickListener(BaseDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        activity.selectItem(position);
    }
}
