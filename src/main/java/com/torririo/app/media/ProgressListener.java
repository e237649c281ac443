package com.torririo.app.media;

/**
 * Receives the playback state code each time the TTS service reports a change.
 */
public interface ProgressListener {
    void onProgress(int state);
}
