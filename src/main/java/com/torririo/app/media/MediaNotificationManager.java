/*
 * Shows the media-style playback notification for MusicService and turns its button taps back into
 * session commands. The constructor binds a controller to the service's session token and prepares
 * one broadcast PendingIntent per button. startNotification reads the controller's metadata and
 * playback state, builds the notification, registers the session callback and this receiver, and
 * moves the service to the foreground. NotificationSessionCallback then writes new state and
 * metadata into the package-visible fields and calls createNotification again, while onReceive
 * maps each broadcast action to a command. stopNotification undoes the registrations, and started
 * makes repeated start or stop calls do nothing.
 */
package com.torririo.app.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v7.app.NotificationCompat;

import com.torririo.app.R;
import com.torririo.app.activity.TtsDummyActivity;
import com.torririo.app.service.TtsService;
import com.torririo.app.util.AppLog;

public class MediaNotificationManager extends BroadcastReceiver {

    private final MusicService service;
    /**
     * Replaced together with the controller. onReceive sends play, pause and skip commands through
     * it.
     */
    private android.support.v4.media.session.MediaControllerCompat.TransportControls transportControls;
    /**
     * Written by startNotification and by NotificationSessionCallback. createNotification needs
     * both this and metadata to be non-null.
     */
    PlaybackStateCompat playbackState;
    MediaMetadataCompat metadata;
    private MediaSessionCompat.Token sessionToken;
    private android.support.v4.media.session.MediaControllerCompat controller;

    /**
     * True between a successful startNotification and the next stopNotification. It decides
     * whether a new controller gets the session callback and whether the foreground state is kept.
     */
    private boolean started = false;

    /**
     * Notification id
     */
    static final int NOTIFICATION_ID = 412;

    static void log(String message) {
        AppLog.logMedia("MediaNotificationManager " + message);
    }

    /**
     * Package-visible so NotificationSessionCallback can post updated notifications under
     * NOTIFICATION_ID.
     */
    NotificationManager notificationManager;

    private PendingIntent pauseIntent;
    private PendingIntent playIntent;
    private PendingIntent previousIntent;
    private PendingIntent nextIntent;
    private PendingIntent stopIntent;

    /**
     * A single instance, so the same object can be registered and unregistered across controller
     * changes.
     */
    private final NotificationSessionCallback callback = new NotificationSessionCallback(this);

    public MediaNotificationManager(MusicService service) {
        this.service = service;

        // Runs first so controller and transportControls exist before any notification work. If
        // building the controller throws, both stay null.
        updateMediaController();

        notificationManager = (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);

        String pkg = this.service.getPackageName();

        // All five share request code 100. Their different actions keep the PendingIntents
        // distinct, so FLAG_CANCEL_CURRENT on one does not replace another. setPackage limits
        // delivery to this app.
        pauseIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.torririo.app.pause").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        playIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.torririo.app.play").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        previousIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.torririo.app.jump_previous").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        nextIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.torririo.app.jump_next").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        stopIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.torririo.app.stop").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        // Clears any notification the app left posted before this manager starts.
        notificationManager.cancelAll();
    }

    /**
     * Expects playbackState to be non-null, and its caller createNotification checks that first.
     * Playing shows pause; any other state shows play.
     */
    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        log("addPlayPauseAction");
        String label;
        int icon;
        PendingIntent intent;
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = service.getString(R.string.media_pause);
            icon = R.drawable.notif_pause;
            intent = pauseIntent;
        } else {
            label = service.getString(R.string.media_play);
            icon = R.drawable.notif_play;
            intent = playIntent;
        }
        builder.addAction(new NotificationCompat.Action(icon, label, intent));
    }

    /**
     * Ends the foreground state when there is no playback state or the manager is not started.
     * During startNotification started is still false here, so this branch runs there before
     * startForeground is called.
     */
    private void updateNotificationPlaybackState(NotificationCompat.Builder builder) {
        log( "setNotificationPlaybackState() mPlaybackState=" + playbackState);
        if (playbackState == null || !started) {
            log("updateNotificationPlaybackState. cancelling notification!");
            service.stopForeground(true);
        } else {
            // The notification can be swiped away only while not playing.
            builder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
        }
    }

    /**
     * Rebuilds the controller only when the session token differs from the stored one, for example
     * after the session was destroyed. The old controller's callback is removed first so updates
     * do not come from two controllers. The new controller gets the callback only while started,
     * because otherwise startNotification registers it. If construction throws, the stored token
     * is kept, so the next call tries again.
     */
    final void updateMediaController() {
        MediaSessionCompat.Token newToken = service.getSessionToken();

        if (sessionToken == null || !sessionToken.equals(newToken)) {
            if (controller != null) {
                controller.unregisterCallback(callback);
            }

            try {
                controller = new android.support.v4.media.session.MediaControllerCompat(service, newToken);
                sessionToken = newToken;
                transportControls = controller.getTransportControls();
                if (started) {
                    controller.registerCallback(callback);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Tapping the notification body opens TtsDummyActivity.
     */
    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(service, TtsDummyActivity.class);
        return PendingIntent.getActivity(service, 100, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Returns null until both metadata and playbackState are known. Actions are added in a fixed
     * order: previous 0, play/pause 1, next 2, stop 3. setShowActionsInCompactView(1, 2, 3) relies
     * on that order to show play/pause, next and stop in the compact view.
     */
    final Notification createNotification() {
        log("createNotification()");
        Notification result = null;
        if (metadata == null || playbackState == null) {
            return result;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service);

        // If skip to previous action is enabled
        if ((playbackState.getActions() & 0x10L) != 0L) {
            notificationBuilder.addAction(R.drawable.notif_jump_previous, service.getString(R.string.media_jump_previous), previousIntent);
        } else {
            // Only the icon is dimmed here. The same PendingIntent is attached, so a tap is still
            // broadcast.
            notificationBuilder.addAction(R.drawable.notif_jump_previous_dimmed, service.getString(R.string.media_jump_previous), previousIntent);
        }

        addPlayPauseAction(notificationBuilder);

        // If skip to next action is enabled
        if ((playbackState.getActions() & 0x20L) != 0L) {
            notificationBuilder.addAction(R.drawable.notif_jump_next, service.getString(R.string.media_jump_next), nextIntent);
        } else {
            notificationBuilder.addAction(R.drawable.notif_jump_next_dimmed, service.getString(R.string.media_jump_next), nextIntent);
        }

        notificationBuilder.addAction(R.drawable.notif_stop, service.getString(R.string.media_stop), stopIntent);

        // Title, subtitle and large icon all come from the current metadata's description.
        MediaDescriptionCompat description = metadata.getDescription();

        notificationBuilder
                .setStyle(new NotificationCompat.MediaStyle().setShowActionsInCompactView(1, 2, 3)
                        .setMediaSession(sessionToken))
                .setSmallIcon(R.drawable.am_logotype)
                .setLargeIcon(description.getIconBitmap())
                .setVisibility(1)
                .setShowWhen(false)
                .setUsesChronometer(false)
                .setContentIntent(createContentIntent())
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle());

        // Runs just before build so that setOngoing reflects the playback state.
        updateNotificationPlaybackState(notificationBuilder);

        result = notificationBuilder.build();
        return result;
    }

    /**
     * Shows the notification and moves the service to the foreground.
     *
     * Sets started to true when a notification could be created.
     */
    public void startNotification() {
        // metadata and playbackState are read first because createNotification returns null
        // without them. In that case nothing is registered and started stays false, so a later
        // call retries.
        if (!started) {
            // Reads current values straight from the controller, because the callback that keeps
            // them updated is not registered yet.
            metadata = controller.getMetadata();
            playbackState = controller.getPlaybackState();

            Notification notification = createNotification();

            if (notification != null) {

                controller.registerCallback(callback);

                IntentFilter filter = new IntentFilter();
                filter.addAction("com.torririo.app.pause");
                filter.addAction("com.torririo.app.play");
                filter.addAction("com.torririo.app.jump_previous");
                filter.addAction("com.torririo.app.jump_next");
                filter.addAction("com.torririo.app.stop");

                // The receiver and callback are registered only after a notification exists,
                // matching what stopNotification removes.
                service.registerReceiver(this, filter);

                service.startForeground(NOTIFICATION_ID, notification);
                started = true;
            }
        }
    }

    /**
     * Removes the notification and leaves the foreground state.
     *
     * Sets started to false.
     */
    public void stopNotification() {
        if (started) {
            // Cleared first so that updateMediaController no longer registers the callback on a
            // new controller.
            started = false;
            controller.unregisterCallback(callback);
            // unregisterReceiver throws IllegalArgumentException when this receiver is not
            // registered. That exception is swallowed, and stopForeground below still runs.
            try {
                notificationManager.cancel(NOTIFICATION_ID);
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore
            }
            service.stopForeground(true);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        log("Received intent with action " + action);
        switch (action) {
            case "com.torririo.app.pause":
                transportControls.pause();
                break;
            case "com.torririo.app.play":
                transportControls.play();
                break;
            case "com.torririo.app.jump_next":
                transportControls.skipToNext();
                break;
            case "com.torririo.app.jump_previous":
                transportControls.skipToPrevious();
                break;
            case "com.torririo.app.stop":
                TtsService.executeStop(service);
                break;
            default:
                log("Do nothing");
                break;
        }
    }
}
