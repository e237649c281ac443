package com.torririo.app.media;

import android.os.Build;
import android.support.v4.e.a.bj;
import android.support.v4.e.ap;

class BrowserConnectionCallback extends android.support.v4.e.i {
    final MediaHelper mediaHelper;
    
    BrowserConnectionCallback(MediaHelper mediaHelper) {
        super();
        this.mediaHelper = mediaHelper;
    }
    
    /**
     * Registers the controller callback, then reports the current state, so MediaHelper is up to
     * date without waiting for a change.
     */
    @Override
    public void a() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        MediaHelper.log("MediaBrowserCompat.ConnectionCallback onConnected()" );

        MediaHelper.mediaController = mediaHelper.browser.e();
        
        // Without a controller nothing is subscribed, so no children load follows this connect.
        if (MediaHelper.mediaController == null) {
            return; 
        }

        // Any exception aborts the remaining steps, including the subscription, and is only
        // printed.
        try {
            android.support.v4.e.a.g c = new android.support.v4.e.a.g(
                mediaHelper.context, 
                MediaHelper.mediaController);
            
            c.a(mediaHelper.controllerCallback);
            
            bj playbackState = c.b();
            
            mediaHelper.reportPlaybackState(playbackState);

            ap metadata = c.c();

            if (metadata != null) {
            }

            if (playbackState != null &&
                playbackState.a() != 3 && playbackState.a() == 6) {
            }

            String rootMediaId = mediaHelper.browser.d();
            mediaHelper.browser.a(rootMediaId);
            mediaHelper.browser.a(rootMediaId, mediaHelper.subscriptionCallback);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b() {
        MediaHelper.log("MediaBrowserCompat.ConnectionCallback onConnectionSuspended()");
    }

    @Override
    public void c() {
        MediaHelper.log("MediaBrowserCompat.ConnectionCallback onConnectionFailed()" );
    }
}
