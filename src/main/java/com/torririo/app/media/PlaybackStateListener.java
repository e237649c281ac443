/*
 * Receives the app-level playback state and an error message from MediaHelper.
 */
package com.torririo.app.media;

public interface PlaybackStateListener {
    public void onPlaybackStateChanged(PlaybackState state, String debugMsg);
}
