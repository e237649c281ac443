/*
 * Drag listener for MainActivity's editable grid. At drag start it records the dragged item's
 * position and its newspaper id. While the drag moves, it swaps the trash-bin icon between plain
 * and coloured as the finger crosses the grid's top edge. The dirty flag it sets is shared with
 * MainActivity and reported back through isDirty().
 */
package com.torririo.app.activity;

import com.torririo.app.R;

import org.askerov.dynamicgrid.DynamicGridView;

class DynamicGridListener implements DynamicGridView.OnDragListener {

    final MainActivity activity;

    DynamicGridListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStarted(int position) {
        activity.selectedPosition = position;
        // lastPosition holds the newspaper id of the dragged item, not a grid position.
        activity.lastPosition = activity.getItem(position).newspaper.getId();
    }

    @Override
    public void onDragPositionsChanged(int oldPosition, int newPosition) {
    }

    @Override
    public boolean isDirty() {
        return activity.dirty;
    }

    @Override
    public void onDragMove(int x, int y) {

        // A negative lastPosition means no drag target was recorded, so moves leave the icon as it
        // is.
        if (activity.lastPosition < 0) {
            return;
        }

        // Dragging above the grid highlights the trash bin
        if (y < 0) {

            // Changes happen only on crossing: the icon switches once when the drag rises above
            // the grid, marking dirty and restarting dirtyResetTask.
            if (activity.trashbinIconRes == R.drawable.editmode_top_trashbin) {
                activity.trashbinIconRes = R.drawable.editmode_top_trashbin_colored;
                activity.trashbinImage.setBackgroundResource(activity.trashbinIconRes);
                activity.dirtyResetTask.restart();
                activity.dirty = true;
            }

        } else {
            // Moving back into the grid restores the plain icon and clears dirty without
            // restarting dirtyResetTask.
            if (activity.trashbinIconRes == R.drawable.editmode_top_trashbin_colored) {
                activity.trashbinIconRes = R.drawable.editmode_top_trashbin;
                activity.trashbinImage.setBackgroundResource(activity.trashbinIconRes);
                activity.dirty = false;
            }
        }
    }
}
