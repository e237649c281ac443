/*
 * Runnable that dismisses its UndoBar, first telling a MultiUndoCallback that the pending
 * operation's parcelable is cleared, then hiding with animation only if that operation requests
 * it.
 */
package com.prirelia.widget;

class HideBarRunnable implements Runnable {
    final UndoBar undoBar;

    HideBarRunnable(final UndoBar undoBar) {
        this.undoBar = undoBar;
    }

    @Override
    public void run() {
        // A null operation skips onClear and makes the bar hide without animation.
        if (undoBar.callback instanceof MultiUndoCallback && undoBar.undoOperation != null) {
            ((MultiUndoCallback) undoBar.callback).onClear(undoBar.undoOperation.parcelable);
        }

        // animate only if last undo operation should be animated.
        if (undoBar.undoOperation != null && undoBar.undoOperation.animate) {
            undoBar.hide(true);
        } else {
            undoBar.hide(false);
        }
    }
}
