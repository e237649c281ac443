/*
 * Keeps the notification in step with the session while it is registered. It stores each new
 * playback state and metadata in the manager, then either reposts the notification under
 * NOTIFICATION_ID or stops it when playback ends.
 */
package com.torririo.app.media;

import android.app.Notification;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.MediaMetadataCompat;

class NotificationSessionCallback extends android.support.v4.media.session.MediaControllerCompat.Callback {

    final MediaNotificationManager manager;

    NotificationSessionCallback(MediaNotificationManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onSessionDestroyed() {
        super.onSessionDestroyed();
        MediaNotificationManager.log("Session was destroyed, resetting to the new session token");
        // updateMediaController binds a new controller when the service's token has changed.
        manager.updateMediaController();
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // Any exception is printed and not rethrown.
        try {
            manager.playbackState = state;
            MediaNotificationManager.log("Received new playback state " + state);
            // Stopped or none ends the notification instead of reposting. A null state falls
            // through, and createNotification then returns null, so nothing is posted.
            if (state != null && (state.getState() == PlaybackStateCompat.STATE_STOPPED || state.getState() == PlaybackStateCompat.STATE_NONE)) {
                manager.stopNotification();
            } else {
                Notification notification = manager.createNotification();
                if (notification != null) {
                    manager.notificationManager.notify(MediaNotificationManager.NOTIFICATION_ID, notification);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        try {
            manager.metadata = metadata;
            MediaNotificationManager.log("Received new metadata " + metadata);
            Notification notification = manager.createNotification();
            if (notification != null) {
                manager.notificationManager.notify(MediaNotificationManager.NOTIFICATION_ID, notification);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
