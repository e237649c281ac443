/*
 * Click handler for the undo button: when undo is enabled it passes the current operation's
 * parcelable to the callback, if any, then hides the bar, animated only if that operation asks.
 */
package com.prirelia.widget;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
    final UndoBar undoBar;

    UndoClickListener(UndoBar undoBar) {
        this.undoBar = undoBar;
    }

    @Override
    public void onClick(View v) {
        if (undoBar.undoEnabled) {
            if (undoBar.callback != null) {
                // Requires undoOperation to be set whenever undoEnabled is true.
                undoBar.callback.onUndo(undoBar.undoOperation.parcelable);
            }
            // animate only if last undo operation should be animated.
            if (undoBar.undoOperation.animate) {
                undoBar.hide(true);
            } else {
                undoBar.hide(false);
            }
        }
    }
}
