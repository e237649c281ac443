/*
 * Finishes the startup of a MediaHelper connection when the service first delivers the root's
 * children. It reads and clears the pending fields that connectAndPlay or reconnect set on the
 * shared MediaHelper, then sets initialStateDone so connect and disconnect work again. A pending
 * media id is checked before a pending state. When the id is not among the children, it only asks
 * the service to make it current, and it waits for a later load to find it.
 */
package com.torririo.app.media;

import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

/**
 * Completes the pending action of connectAndPlay or reconnect on the first children load after
 * connecting. Later loads are ignored.
 */
class BrowserSubscriptionCallback extends android.support.v4.media.MediaBrowserCompat.SubscriptionCallback {
    final MediaHelper mediaHelper;
    
    BrowserSubscriptionCallback(MediaHelper mediaHelper) {
        super();
        this.mediaHelper = mediaHelper;
    }
    
    @Override
    public void onChildrenLoaded(String parentId,
                                 List children) {
        if (mediaHelper.initialStateDone) {
            MediaHelper.log(
                "MediaBrowserCompat.SubscriptionCallback onChildrenLoaded() parentId=" + 
                parentId + ", do nothing");
        } else {
            
            // A non-empty pendingMediaId wins over pendingState. connectAndPlay does not reset
            // pendingState, so a state left over from an earlier reconnect is ignored here.
            if (mediaHelper.pendingMediaId.isEmpty() == false) {

                for (Object child : children) {
                    // Matching is by exact string equality with the id that connectAndPlay
                    // received.
                    String mediaId = ((android.support.v4.media.MediaBrowserCompat.MediaItem) child).getMediaId();
                    
                    if (mediaId.equals(mediaHelper.pendingMediaId)) {
                        MediaHelper.log(
                            "MediaBrowserCompat.SubscriptionCallback onChildrenLoaded() parentId=" + 
                            parentId + ", initial play mediaId=" + mediaHelper.pendingMediaId);
                        
                        // Marked done before the play command is sent, so this branch runs at most
                        // once per connect. Later loads fall into the "do nothing" path.
                        mediaHelper.initialStateDone = true;
                        MediaHelper.playMediaId(mediaHelper.pendingMediaId);
                        // Both pending fields are cleared so a later reconnect or connectAndPlay
                        // starts from a clean state.
                        mediaHelper.pendingMediaId = "";
                        mediaHelper.pendingState = PlaybackState.STATE_STOPPED;
                        return;
                    }
                }

                MediaHelper.log(
                    "MediaBrowserCompat.SubscriptionCallback onChildrenLoaded() parentId=" + 
                    parentId + ", reload children mediaId=" + mediaHelper.pendingMediaId);

                // not among the loaded children: send it to the service as current article
                MediaHelper.setCurrentArticle(mediaHelper.pendingMediaId);
            } else if (mediaHelper.pendingState != PlaybackState.STATE_STOPPED) {
                MediaHelper.log(
                    "MediaBrowserCompat.SubscriptionCallback onChildrenLoaded() parentId=" + 
                    parentId + ", force initial state=" + mediaHelper.pendingState);
                
                // Each app state is turned into a compat code that applyPlaybackState maps back to
                // the same app state. For example, INITIALIZING is sent as BUFFERING and comes
                // back as INITIALIZING. STATE_STOPPED cannot reach this chain because the
                // enclosing condition excludes it.
                if (mediaHelper.pendingState == PlaybackState.STATE_INITIALIZING) {
                    mediaHelper.applyPlaybackState(PlaybackStateCompat.STATE_BUFFERING, "");
                } else if (mediaHelper.pendingState == PlaybackState.STATE_PLAYING) {
                    mediaHelper.applyPlaybackState(PlaybackStateCompat.STATE_PLAYING, "");
                } else if (mediaHelper.pendingState == PlaybackState.STATE_PAUSED) {
                    mediaHelper.applyPlaybackState(PlaybackStateCompat.STATE_PAUSED, "");
                }
                
                // Set even when no branch above matched, so any pending state other than STOPPED
                // ends the startup.
                mediaHelper.initialStateDone = true;
                mediaHelper.pendingState = PlaybackState.STATE_STOPPED;
            } else {
                // initialStateDone stays false here, leaving connect and disconnect disabled.
                MediaHelper.log(
                    "MediaBrowserCompat.SubscriptionCallback onChildrenLoaded() parentId=" + 
                    parentId + ", cannot do anything!!");
            }
        }
    }
}
