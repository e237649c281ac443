/*
 * Receives callbacks from the media session controller that BrowserConnectionCallback registers
 * for a MediaHelper. Only playback state changes have an effect: they go to
 * MediaHelper.reportPlaybackState, which updates the shared playbackState and notifies the
 * listener. Every other callback only writes a log line, and metadata changes are not applied
 * anywhere.
 */
package com.torririo.app.media;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.MediaMetadataCompat;

import java.util.List;

class MediaControllerCallback extends android.support.v4.media.session.MediaControllerCompat.Callback {
    final MediaHelper mediaHelper;
    
    MediaControllerCallback(MediaHelper mediaHelper) {
        super();
        this.mediaHelper = mediaHelper;
    }

    @Override
    public void onSessionDestroyed() {
        MediaHelper.log("MediaControllerCompat.Callback onSessionDestroyed()");
    }

    @Override
    public void onExtrasChanged(Bundle extras) {
        MediaHelper.log("MediaControllerCompat.Callback onExtrasChanged()");
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        MediaHelper.log("MediaControllerCompat.Callback onPlaybackStateChanged()");
        // This is the only path by which session state changes after connecting reach MediaHelper.
        // A null state is dropped inside reportPlaybackState.
        mediaHelper.reportPlaybackState(state);
    }

    @Override
    public void onAudioInfoChanged(android.support.v4.media.session.MediaControllerCompat.PlaybackInfo info) {
        MediaHelper.log("MediaControllerCompat.Callback onAudioInfoChanged()");
    }
    
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // Below API 14 nothing is logged, which matches MediaHelper's guard on all of its media
        // calls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        
        if (metadata == null) {
            MediaHelper.log("MediaControllerCompat.Callback onMetadataChanged() metadata=null");
        } else {
            // The log shows the description, not the full metadata bundle.
            MediaHelper.log("MediaControllerCompat.Callback onMetadataChanged() metadata=" + 
                            metadata.getDescription());
        }
    }

    @Override
    public void onQueueTitleChanged(CharSequence title) {
        MediaHelper.log("MediaControllerCompat.Callback onQueueTitleChanged()");
    }

    @Override
    public void onSessionEvent(String event, Bundle extras) {
        MediaHelper.log("MediaControllerCompat.Callback onSessionEvent()");
    }

    @Override
    public void onQueueChanged(List queue) {
        MediaHelper.log("MediaControllerCompat.Callback onQueueChanged()");
    }
            
}
