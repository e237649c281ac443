/*
 * Opens a LoadingDialog for the tapped grid tile's newspaper id, with no selection listener. The
 * dialog is stored in the owning activity's dialog field, which keeps a reference to it.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.dlg.LoadingDialog;

class AboutClickListener implements View.OnClickListener {
    final NewspaperGridAdapter adapter;
    final GridItem item;

    AboutClickListener(NewspaperGridAdapter adapter, GridItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.dialog = new LoadingDialog(adapter.activity, item.newspaper.getId(), null);
        adapter.activity.dialog.show();
    }
}
