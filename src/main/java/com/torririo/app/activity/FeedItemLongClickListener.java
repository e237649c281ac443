/*
 * Starts grid edit mode on a long press and shows a hint first. Out-of-range positions and the add
 * cell are refused.
 */
package com.torririo.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torririo.app.util.UndoBar;

import java.util.List;

class FeedItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MainActivity activity;

    FeedItemLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        List items = activity.getItems();

        if (position < 0 || position >= items.size()) {
            // Returning false reports the long press as not consumed.
            return false;
        }

        GridItem item = (GridItem) items.get(position);

        if (item == activity.addItem) {
            return false;
        }

        UndoBar.showLongClickHint(activity.self);
        activity.enterEditMode(position);
        // Returning true consumes the long press, after edit mode has been entered at this
        // position.
        return true;
    }
}
