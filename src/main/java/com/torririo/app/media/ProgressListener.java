package com.torririo.app.media;

/**
 * Receives the current playback position as an int each time it is reported.
 */
public interface ProgressListener {
    void onProgress(int currentPos);
}
