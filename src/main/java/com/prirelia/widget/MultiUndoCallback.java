package com.prirelia.widget;

import android.os.Parcelable;

/**
 * Interface definition for a callback to be invoked
 * when an {@link UndoBar undo bar} is undone.
 * Using this allows you to use the same UndoCallback for a
 * set of {@link UndoBar#queueMessage(UndoMessage) queued messages}
 */
public interface MultiUndoCallback extends UndoCallback {
    /**
     * Should be invoked method when an UndoMessage is undone.
     *
     * @param token The Parcelable to be returned to your
     *              {@link UndoCallback undo callback}.
     */
    public void onUndoAll(Parcelable[] token);

    /**
     * Should be invoked method when an UndoMessage is dismissed and cleared.
     */
    public void onClear(Parcelable token);
}
