/*
 * Connects a MediaHelper to the service's media session once its MediaBrowserCompat has connected.
 * onConnected stores the session token in MediaHelper's shared static field and registers the
 * helper's controller callback. It then pushes the session's current playback state through
 * reportPlaybackState and restarts the root subscription, which leads to
 * BrowserSubscriptionCallback's children load. The suspend and failure callbacks only log.
 */
package com.torririo.app.media;

import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.MediaMetadataCompat;

class BrowserConnectionCallback extends android.support.v4.media.MediaBrowserCompat.ConnectionCallback {
    final MediaHelper mediaHelper;
    
    BrowserConnectionCallback(MediaHelper mediaHelper) {
        super();
        this.mediaHelper = mediaHelper;
    }
    
    @Override
    public void onConnected() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        MediaHelper.log("MediaBrowserCompat.ConnectionCallback onConnected()" );

        // Written to the static field before the null check, so a failed lookup also clears the
        // token that every static MediaHelper command uses.
        MediaHelper.sessionToken = mediaHelper.browser.getSessionToken();
        
        if (MediaHelper.sessionToken == null) {
            return; 
        }

        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                mediaHelper.context, 
                MediaHelper.sessionToken);
            
            // Later state changes of the session reach MediaHelper.reportPlaybackState through
            // MediaControllerCallback.
            c.registerCallback(mediaHelper.controllerCallback);
            
            PlaybackStateCompat playbackState = c.getPlaybackState();
            
            mediaHelper.reportPlaybackState(playbackState);

            MediaMetadataCompat metadata = c.getMetadata();

            if (metadata != null) {
            }

            if (playbackState != null &&
                playbackState.getState() != PlaybackStateCompat.STATE_PLAYING && playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            }

            String rootMediaId = mediaHelper.browser.getRoot();
            // Unsubscribing first keeps a repeated connect from holding an old subscription before
            // the new one asks the service for the root's children.
            mediaHelper.browser.unsubscribe(rootMediaId);
            mediaHelper.browser.subscribe(rootMediaId, mediaHelper.subscriptionCallback);
            
        } catch (Exception e) {
            // Any throw here skips the subscription, so the pending action in MediaHelper is not
            // completed and initialStateDone stays false.
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended() {
        MediaHelper.log("MediaBrowserCompat.ConnectionCallback onConnectionSuspended()");
    }

    @Override
    public void onConnectionFailed() {
        MediaHelper.log("MediaBrowserCompat.ConnectionCallback onConnectionFailed()" );
    }
}
