package com.torririo.app.media;

/**
 * Focus state as tracked by TtsPlayback, which starts at NO_FOCUS_CANNOT_DUCK until a request is
 * granted.
 */
enum AudioFocusState {
    // We don't have audio focus, and can't duck (play at a low volume)
    NO_FOCUS_CANNOT_DUCK,
    // We don't have focus, but can play at a low volume ("ducking")
    // If we get "gain" focus, we'll restore the volume
    NO_FOCUS_CAN_DUCK,
    // We have full audio focus
    FOCUSED
}
