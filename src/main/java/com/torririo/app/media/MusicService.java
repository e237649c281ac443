package com.torririo.app.media;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.torririo.app.R;
import com.torririo.app.util.AppLog;

/**
 * Media browser service that exposes the article queue to media controllers
 * and forwards transport commands to the playback.
 */
public class MusicService extends android.support.v4.media.MediaBrowserServiceCompat
                                                         implements ProgressListener {
    
    /**
     * Same object as this, assigned in the constructor so it can be passed to helpers and threads
     * from the first moment the service exists.
     */
    MusicService                self;
    /**
     * Set to empty in onCreate and replaced when playback reports a different id. Every queue
     * lookup, the active item and the skip actions depend on it.
     */
    String                      currentMediaId;
    /**
     * Lets handlePlayRequest call startService at most once until handleStopRequest clears it
     * again.
     */
    private boolean             serviceStarted;
    MusicProvider               musicLibrary;
    PlaybackController          playback;
    private MediaNotificationManager  mediaNotification;
    private MediaSessionCompat         mediaSession;
    
    public MusicService() {
        self = this;
    }

    private boolean reloadBusy = false;
    
    /**
     * Non-blocking guard. Exactly one caller gets true until releaseReload runs, and later callers
     * get false instead of waiting. A caller that got true must release, or no reload can run
     * again.
     */
    final synchronized boolean tryAcquireReload() {
        if (reloadBusy) return false;
        else {
            reloadBusy = true;
            return true;
        }
    }
    
    final synchronized void releaseReload() {
        reloadBusy = false;
    }
    
    static void log(String logMsg) {
        AppLog.logMedia("MusicService " + logMsg);
    }    
    
    /**
     * A reload starts only when the library cannot resolve currentMediaId. The loader runs on its
     * own thread, so this returns at once.
     */
    final void reloadMusicIfNeeded() {
        if (musicLibrary.isAvailableMediaId(currentMediaId)) {
            log("reloadMusicIfNeeded() mCurrentMediaId=" + currentMediaId +
                " do nothing, reload is not needed");
        }
        else {
            log("reloadMusicIfNeeded() mCurrentMediaId=" + currentMediaId +
                " reload needed");
            notifyChildrenChanged("_ROOT_");
            RootLoaderThread thread = new RootLoaderThread(this);
            thread.start();
        }
    }
    
    /**
     * Playback stops before the state is published, so the reported state is the stopped one. A
     * non-null withError is published as an error state with that message.
     */
    final void handleStopRequest(String withError) {
        log("handleStopRequest() error=" + withError);
        playback.stop();
        updatePlaybackState(withError);

        stopSelf();
        // Cleared after stopSelf so the next play request starts the service again.
        serviceStarted = false;
    }
    
    /**
     * The queue and its title are published before anything plays. Nothing plays when no queue
     * item exists for currentMediaId.
     */
    final void handlePlayRequest() {
        log("handlePlayRequest()");

        mediaSession.setQueue(musicLibrary.getQueueItems());
        
        // set queue title
        mediaSession.setQueueTitle(self.getString(R.string.app_name, "_ROOT_"));
        
        // Started explicitly, not only bound, so the service keeps running for playback. This
        // happens once until a stop clears the flag.
        if (!this.serviceStarted) {
            log("handlePlayRequest() Starting service");
            startService(new Intent(getApplicationContext(), MusicService.class));
            serviceStarted = true;
        }

        if (!mediaSession.isActive()) {
            mediaSession.setActive(true);
        }

        int index = musicLibrary.indexOfMediaId(currentMediaId);
        
        MediaSessionCompat.QueueItem item = musicLibrary.getQueueItemAt(index);
        
        // updateMetadata can throw when the track id differs from currentMediaId, and it does so
        // before play is called.
        if (item != null) {
            updateMetadata();
            playback.play(item);
        }
    }
    
    /**
     * Builds and publishes the full playback state. Position stays -1 while playback is inactive.
     * A non-null withError forces state 7 with that message.
     */
    private void updatePlaybackState(String withError) {
        log("updatePlaybackState() playback state=" + playback.getState());
        
        long position = -1; // position unknown

        if (playback != null && playback.isActive()) {
            position = playback.getPosition();

            //Also update mediaId
            String id = playback.getCurrentMediaId();
            
            // An empty currentMediaId counts as a change, so the first id that playback reports is
            // adopted.
            boolean changed = (id != null && currentMediaId != null &&
                               id.equals(currentMediaId) == false);
            
            //not equal
            if (changed) {
                // If no queue item matches, updateMetadata calls back into this method with an
                // error. currentMediaId is already updated by then, so that nested call sees no
                // change and does not recurse again.
                currentMediaId = playback.getCurrentMediaId();
                //Re-populate metadata
                updateMetadata();
                //Reload music
                reloadMusicIfNeeded();
            }
        }

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                    .setActions(buildAvailableActions());
        
        stateBuilder.addCustomAction("com.torririo.app.CUSTOM_ACTION", "",
                        R.drawable.am_logotype);
        
        int state = playback.getState();

        // If there is an error message, send it to the playback state:
        if (withError != null) {
            stateBuilder.setErrorMessage(withError);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        stateBuilder.setState(state, position, 1, SystemClock.elapsedRealtime());
        
        // Set the activeQueueItemId if the current index is valid.
        int index = musicLibrary.indexOfMediaId(currentMediaId);        
        MediaSessionCompat.QueueItem item = musicLibrary.getQueueItemAt(index);
        if (item != null) {
            stateBuilder.setActiveQueueItemId(item.getQueueId());
        }

        mediaSession.setPlaybackState(stateBuilder.build());

        // The notification runs only while playing (3) or paused (2) and is removed for stopped
        // (1) or none (0). Other states, such as error 7, leave it as it is.
        if (state == PlaybackStateCompat.STATE_PLAYING ||
             state == PlaybackStateCompat.STATE_PAUSED) {
            mediaNotification.startNotification();
        } else if (state == PlaybackStateCompat.STATE_STOPPED ||
                    state == PlaybackStateCompat.STATE_NONE) {
            mediaNotification.stopNotification();
        }
    }
    
    final void handlePauseRequest() {
        
        log("handlePauseRequest()");

            playback.pause();
    }

    /**
     * With no queue item for currentMediaId this publishes an error state. With an item whose
     * metadata carries a different media id, it logs both sides and throws IllegalStateException.
     */
    private void updateMetadata() {
        int index = musicLibrary.indexOfMediaId(this.currentMediaId);        
        MediaSessionCompat.QueueItem item = musicLibrary.getQueueItemAt(index);
        
        if (item == null) {
            log("updateMetadata() Can't retrieve current metadata." );
            updatePlaybackState(getResources().getString(R.string.error_no_metadata));
        } else {
            MediaMetadataCompat track = musicLibrary
                    .getMetadataByMediaId(this.currentMediaId);

            String trackId = track.getString("android.media.metadata.MEDIA_ID");
            
            if (!trackId.equals(this.currentMediaId)) {
                IllegalStateException e = new IllegalStateException(
                        "track ID should match mediaId.");

                log("updateMetadata() track ID should match musicId. " +
                    "mediaId=" + this.currentMediaId + " trackId=" + trackId +
                    " mediaId from queueItem=" + item.getDescription().getMediaId() + 
                    " title from queueItem=" + item.getDescription().getTitle() +
                    " mediaId from track=" + track.getDescription().getMediaId() +
                    " title from track=" + track.getDescription().getTitle() + e);
                
                throw e;
            }
            
            log("updateMetadata() Updating metadata for MusicID= " +
                 this.currentMediaId);
            mediaSession.setMetadata(track);
        }
    }

    /**
     * @return actions supported in the current playback state.
     */
    private long buildAvailableActions() {
        // stop, play, play/pause, play from media id
        long actions = 0x605L;
        
        if (playback.isPlaying()) {
            // also pause, rewind and fast forward
            actions = 0x605L | 0x4aL;
        }

        //Can skip-to-previous as long as we're not in the first item
        int index = musicLibrary.indexOfMediaId(currentMediaId);
        
        if (index > 0)
            actions |= 0x10L;

        //Can skip-to-next as long as we're not in the last item
        if (index < (musicLibrary.getTrackCount() - 1))
            actions |= 0x20L;
        
        return actions;
    }

    @Override
    public android.support.v4.media.MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        log("onGetRoot() clientPackageName=" + clientPackageName +
                "; clientUid=" + clientUid + " ; rootHints=" + rootHints);
        // To ensure you are not allowing any arbitrary app to browse your app's contents, you
        // need to check the origin:
        if (!PackageUtil.isAppPackage(clientPackageName)) {
            // Returning null means the media browser cannot connect.
            log("onGetRoot() IGNORING request from untrusted package " + clientPackageName);
            return null;
        }
        
        // Every accepted client gets the same root id that reloadMusicIfNeeded uses.
        return new android.support.v4.media.MediaBrowserServiceCompat.BrowserRoot("_ROOT_", null);
    }

    @Override
    public void onProgress(int progress) {
        log("onPlaybackStatusChanged() state=" + progress);
        // Every progress event republishes the whole state, including the current position.
        updatePlaybackState(null);
    }

    @Override
    public void onLoadChildren(final String parentId,
            final MediaBrowserServiceCompat.Result result) {
        
        if (musicLibrary.isAvailableMediaId(currentMediaId)) {
            // if music library is ready, return immediately
            log("onLoadChildren() " + currentMediaId +
                    " return directly, items already loaded");
            if (result != null) {
                result.sendResult(musicLibrary.getMetadataList());
            }
        } else {
            // otherwise, detach the result and retrieve music
            // in a separate thread
            log("onLoadChildren() " + currentMediaId +
                " create music list in separate thread");
            if (result != null) {
                result.detach();
            }

            // The loader thread starts even when result is null.
            ChildrenLoaderThread thread = new ChildrenLoaderThread(self, result);
            thread.start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        log(".......... onCreate() ..........");

        // Empty rather than null, so the first non-null id reported by playback counts as a change
        // in updatePlaybackState.
        currentMediaId = "";
        
        musicLibrary = new MusicProvider();
        
        // Create a new MediaSession.
        mediaSession = new MediaSessionCompat(self, "MusicService");

        this.setSessionToken(mediaSession.getSessionToken());

        mediaSession.setCallback(new MediaSessionCallback(this));

        // handles media buttons and transport controls
        mediaSession.setFlags(3);
        
        // Needs the library created above. Because the listener is this service, each progress
        // event republishes the state.
        playback = new TtsPlayback(this, musicLibrary);
        playback.setListener(this);

        Context context = getApplicationContext();
        Intent intent = new Intent(context, NowPlayingActivity.class);
        // The fixed request code 99 with FLAG_UPDATE_CURRENT updates the same PendingIntent on
        // each creation instead of adding another.
        PendingIntent pi = PendingIntent.getActivity(context, 99 /*request code*/, 
            intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mediaSession.setSessionActivity(pi);

        // Must exist before the updatePlaybackState call below, which may start or stop the
        // notification.
        mediaNotification = new MediaNotificationManager(this);
        
        // Start session, set state to none.
        updatePlaybackState(null);
    }

    @Override
    public void onDestroy() {
        log(";;;;;;;;;; onDestroy() ;;;;;;;;;;");
        
        // Service is being killed, so make sure we release our resources
        handleStopRequest(null);
        
        mediaSession.release();
        playback.release();
        
        mediaNotification.stopNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log(",,,,,,,,,, onStartCommand() ,,,,,,,,,,");
        
        // The system redelivers a null intent when it restarts this sticky service, and then no
        // command is dispatched.
        if (intent != null) {
            String action = intent.getAction();
            String command = intent.getStringExtra("CMD_NAME");
            
            if ("com.torririo.app.ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(command)) {
                    // Pause is sent only while playing, so a pause command for idle playback does
                    // nothing.
                    if (playback != null && playback.isPlaying()) {
                        handlePauseRequest();
                    }
                } else if ("CMD_STOP_CASTING".equals(command)) {
                }
            }
        }
        
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        log("onTaskRemoved()");
        // The service stops when the user removes the app's task.
        stopSelf();
    }
    
}
