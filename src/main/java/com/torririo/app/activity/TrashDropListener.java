/*
 * Handles the end of a drag in the edit-mode grid. When the activity is marked dirty, the tile
 * whose newspaper id equals lastPosition is removed and an undo bar is offered, then the trash
 * icon is reset. lastPosition is cleared after every drop.
 */
package com.torririo.app.activity;

import com.torririo.app.R;
import com.torririo.app.util.UndoBar;

import java.util.List;

class TrashDropListener implements org.askerov.dynamicgrid.DynamicGridView.OnDropListener {

    final MainActivity activity;

    TrashDropListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionDrop() {
        if (activity.dirty) {
            // Remove dropped item from grid
            if (activity.lastPosition >= 0) {
                List<GridItem> items = activity.getItems();
                for (int i = 0; i < items.size(); i++) {
                    GridItem item = items.get(i);
                    // lastPosition holds a newspaper id, not a grid index, and only the first
                    // matching tile is removed.
                    if (activity.lastPosition == item.newspaper.getId()) {
                        // Delete newspaper from grid
                        activity.gridAdapter.remove(item);
                        // selectedPosition is the index DeleteCallback reinserts at if the user
                        // taps undo.
                        UndoBar.showNewspaperRemoved(activity.self, item.newspaper, activity.selectedPosition, new DeleteCallback(this));
                        break;
                    }
                }
            }
            activity.trashbinIconRes = R.drawable.editmode_top_trashbin;
            activity.trashbinImage.setBackgroundResource(activity.trashbinIconRes);
            activity.dirtyResetTask.restart();
        }
        activity.lastPosition = -1;
        // With an empty grid, emptyGridExitTask starts; DeleteCallback cancels it on undo.
        if (activity.getItems().size() <= 0) activity.emptyGridExitTask.restart();
    }
}
