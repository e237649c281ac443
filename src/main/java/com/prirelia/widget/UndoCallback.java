package com.prirelia.widget;

import android.os.Parcelable;

/**
 * Interface definition for a callback to be invoked
 * when an {@link UndoBar undo bar} is undone.
 */
public interface UndoCallback {
    /**
     * Should be invoked method when an UndoMessage is undone.
     *
     * @param token The Parcelable to be returned to your
     *              {@link UndoCallback undo callback}.
     */
    public void onUndo(Parcelable token);
}
