/*
 * Flips the selected flag of every list item whose source id equals the integer tag of the clicked
 * view, and redraws the list after each flip. A tag that is not an integer throws
 * NumberFormatException.
 */
package com.torririo.app.activity;

import android.view.View;

import java.util.List;

class CheckToggleListener implements View.OnClickListener {

    final SelectNewspapers activity;

    CheckToggleListener(SelectNewspapers activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int sourceId = Integer.parseInt(view.getTag().toString());
        for (NewspaperItem item : (List<NewspaperItem>) activity.items.getItems()) {
            if (sourceId != item.newspaper.getId()) continue;
            item.selected = !item.selected;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
