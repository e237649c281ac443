package com.torririo.app.media;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.e.a.bj;
import android.support.v4.e.ap;

import java.util.List;

/**
 * Only playback state changes reach MediaHelper. All other callbacks just log.
 */
class MediaControllerCallback extends android.support.v4.e.a.i {
    final MediaHelper mediaHelper;
    
    MediaControllerCallback(MediaHelper mediaHelper) {
        super();
        this.mediaHelper = mediaHelper;
    }

    @Override
    public void a() {
        MediaHelper.log("MediaControllerCompat.Callback onSessionDestroyed()");
    }

    @Override
    public void a(Bundle extras) {
        MediaHelper.log("MediaControllerCompat.Callback onExtrasChanged()");
    }

    @Override
    public void a(bj state) {
        MediaHelper.log("MediaControllerCompat.Callback onPlaybackStateChanged()");
        // reportPlaybackState ignores a null state.
        mediaHelper.reportPlaybackState(state);
    }

    @Override
    public void a(android.support.v4.e.a.q info) {
        MediaHelper.log("MediaControllerCompat.Callback onAudioInfoChanged()");
    }
    
    @Override
    public void a(ap metadata) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        
        // metadata may be null, so it is checked before it is read for the log line.
        if (metadata == null) {
            MediaHelper.log("MediaControllerCompat.Callback onMetadataChanged() metadata=null");
        } else {
            MediaHelper.log("MediaControllerCompat.Callback onMetadataChanged() metadata=" + 
                            metadata.a());
        }
    }

    @Override
    public void a(CharSequence title) {
        MediaHelper.log("MediaControllerCompat.Callback onQueueTitleChanged()");
    }

    @Override
    public void a(String event, Bundle extras) {
        MediaHelper.log("MediaControllerCompat.Callback onSessionEvent()");
    }

    @Override
    public void a(List queue) {
        MediaHelper.log("MediaControllerCompat.Callback onQueueChanged()");
    }
            
}
