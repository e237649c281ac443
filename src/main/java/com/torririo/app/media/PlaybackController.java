/*
 * Declares the player's controls and queries for state, position and current media id, plus a
 * progress listener. play takes one session queue item, and seekTo takes milliseconds.
 */
package com.torririo.app.media;

// The playback that MusicService drives and its session callback controls.
public interface PlaybackController {
    void setListener(ProgressListener listener);
    void release();
    void play(android.support.v4.media.session.MediaSessionCompat.QueueItem item);
    void pause();
    void stop();
    void seekTo(int msec);
    void fastForward();
    void rewind();
    boolean isPlaying();
    boolean isActive();
    int getState();
    int getPosition();
    String getCurrentMediaId();
}
