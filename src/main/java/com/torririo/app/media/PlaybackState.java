package com.torririo.app.media;

/**
 * Playback states.
 */
public enum PlaybackState {
    /**
     * State indicating that playback is not ready yet.
     */
    STATE_INITIALIZING,
    STATE_PLAYING,      /* State indicating an item is playing. */
    STATE_PAUSED,       /* State indicating playback is paused. */
    STATE_STOPPED,      /* State indicating playback is stopped. */
}
