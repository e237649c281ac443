/*
 * Listener handed to the info dialog by the selection screen. When the dialog reports a source id,
 * the first matching list item is marked selected and the list is redrawn. An id with no match
 * changes nothing.
 */
package com.torririo.app.activity;

import com.torririo.app.dlg.NewspaperSelectListener;

import java.util.List;

class CheckSelectCallback implements NewspaperSelectListener {

    final NewspaperInfoClickListener parent;

    CheckSelectCallback(NewspaperInfoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onNewspaperSelected(int sourceId) {
        for (NewspaperItem item : (List<NewspaperItem>) parent.activity.items.getItems()) {
            if (sourceId != item.newspaper.getId()) continue;
            item.selected = true;
            parent.activity.adapter.notifyDataSetChanged();
            break;
        }
    }
}
