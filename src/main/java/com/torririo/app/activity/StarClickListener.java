/*
 * Opens the feed-sorting screen for a grid tile's newspaper. NewspaperGridAdapter attaches it to
 * the pen button shown in edit mode.
 */
package com.torririo.app.activity;

import android.view.View;

class StarClickListener implements View.OnClickListener {
    final NewspaperGridAdapter adapter;
    final GridItem item;

    StarClickListener(NewspaperGridAdapter adapter, GridItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        com.torririo.app.util.Navigator.openSortFeeds(adapter.activity, item.newspaper.getId());
    }
}
