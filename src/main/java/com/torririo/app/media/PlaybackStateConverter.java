/*
 * Maps ordinals and the service's PlayState values onto PlaybackState, with STATE_STOPPED as the
 * catch-all.
 */
package com.torririo.app.media;

import com.torririo.app.service.PlayState;

public class PlaybackStateConverter {

    /**
     * Any ordinal not matching INITIALIZING, PLAYING or PAUSED becomes STOPPED, including negative
     * or out-of-range ones.
     */
    public static PlaybackState fromOrdinal(int ordinal) {
        PlaybackState state;
        if (ordinal == PlaybackState.STATE_INITIALIZING.ordinal()) {
            state = PlaybackState.STATE_INITIALIZING;
        } else if (ordinal == PlaybackState.STATE_PLAYING.ordinal()) {
            state = PlaybackState.STATE_PLAYING;
        } else if (ordinal == PlaybackState.STATE_PAUSED.ordinal()) {
            state = PlaybackState.STATE_PAUSED;
        } else {
            state = PlaybackState.STATE_STOPPED;
        }
        return state;
    }

    /**
     * Initializing, downloading and summarizing all show as INITIALIZING. Any PlayState not listed
     * becomes STOPPED.
     */
    public static PlaybackState fromServiceState(PlayState state) {
        PlaybackState ret;
        switch (state) {
            case STATE_INITIALIZING:
            case STATE_DOWNLOADING:
            case STATE_SUMMARIZING:
                ret = PlaybackState.STATE_INITIALIZING;
                break;
            case STATE_PLAYING:
                ret = PlaybackState.STATE_PLAYING;
                break;
            case STATE_PAUSED:
                ret = PlaybackState.STATE_PAUSED;
                break;
            default:
                ret = PlaybackState.STATE_STOPPED;
                break;
        }
        return ret;
    }
}
