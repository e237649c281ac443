/*
 * Keeps a MediaBrowserCompat connection to MusicService and turns app requests into transport
 * commands on its media session. connectAndPlay or reconnect store a pending media id or state and
 * restart the connection. BrowserConnectionCallback then stores the session token in the static
 * sessionToken and subscribes to the root. The first children load, handled in
 * BrowserSubscriptionCallback, completes the pending action and sets initialStateDone. The static
 * commands build a new controller from sessionToken on each call. State reports from the
 * controller pass through reportPlaybackState into applyPlaybackState, which updates the static
 * playbackState that RemoteControlReceiver reads and notifies the current listener.
 */
package com.torririo.app.media;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.torririo.app.Global;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.DateLabels;

import java.util.Date;

/**
 * Connects to {@link MusicService} through a media browser and sends
 * transport commands to its media session.
 */
public class MediaHelper {
    

    /**
     * This is static, so all helpers share one value, and RemoteControlReceiver reads it without
     * an instance. Whichever helper reported last sets it.
     */
    public static PlaybackState playbackState = PlaybackState.STATE_STOPPED;
    private PlaybackStateListener stateListener;
    /**
     * Set to the epoch, so the first connectAndPlay call is never throttled.
     */
    private Date lastConnectAndPlayTime = new Date(0);
    
    /**
     * Written by BrowserConnectionCallback.onConnected and read by every static command. A helper
     * built with load false can still send commands through a token that another helper set.
     */
    static MediaSessionCompat.Token sessionToken;
    /**
     * Handed to each controller built in onConnected. It forwards playback state changes back to
     * this helper.
     */
    android.support.v4.media.session.MediaControllerCompat.Callback      controllerCallback;
    android.support.v4.media.MediaBrowserCompat.SubscriptionCallback subscriptionCallback;
    android.support.v4.media.MediaBrowserCompat browser;
    /**
     * False while a connect waits for its first children load. connect and disconnect do nothing
     * in that window.
     */
    boolean initialStateDone = false;
    /**
     * Non-empty only between connectAndPlay and the children load that finds it.
     */
    String pendingMediaId = "";
    /**
     * Only reconnect sets this to something other than STOPPED. STOPPED means there is no state to
     * force at the first children load.
     */
    PlaybackState pendingState = PlaybackState.STATE_STOPPED;
    Context context;

    /**
     * With load false, or below API 14, browser stays null and every instance method returns at
     * once. Only the static commands can still do anything then.
     */
    public MediaHelper(Context context, boolean load) {
        this.context = context;

        if (load && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The callbacks are created before the browser because BrowserConnectionCallback reads
            // controllerCallback and subscriptionCallback from this helper once it is connected.
            controllerCallback = new MediaControllerCallback(this);
            subscriptionCallback = new BrowserSubscriptionCallback(this);
            BrowserConnectionCallback connectionCallback = new BrowserConnectionCallback(this);

            log("MediaHelper() create MediaBrowserCompat");
            // Building the browser does not connect it. Only connect, reconnect or connectAndPlay
            // start the connection.
            browser = new android.support.v4.media.MediaBrowserCompat(
                    this.context, 
                    new ComponentName(this.context, MusicService.class),
                    connectionCallback, 
                    null);
        }
        
    }
    
    /**
     * Collapses compat state codes into four app states. NONE, STOPPED, ERROR and unknown codes
     * become STOPPED. PAUSED and PLAYING map to themselves. BUFFERING, CONNECTING,
     * FAST_FORWARDING, REWINDING and the three skipping codes become INITIALIZING. For example,
     * BUFFERING after a connect gives INITIALIZING, and RemoteControlReceiver then acts only on
     * the stop key.
     */
    void applyPlaybackState(int stateCode, String debugMsg) {
        switch (stateCode) {
        case PlaybackStateCompat.STATE_NONE:
            log("playbackStateChanged() STATE_NONE");
            this.playbackState = PlaybackState.STATE_STOPPED;
            break;
        case PlaybackStateCompat.STATE_STOPPED:
            log("playbackStateChanged() STATE_STOPPED");
            this.playbackState = PlaybackState.STATE_STOPPED;
            break;
        case PlaybackStateCompat.STATE_PAUSED:
            log("playbackStateChanged() STATE_PAUSED");
            this.playbackState = PlaybackState.STATE_PAUSED;
            break;
        case PlaybackStateCompat.STATE_PLAYING:
            log("playbackStateChanged() STATE_PLAYING");
            this.playbackState = PlaybackState.STATE_PLAYING;
            break;
        case PlaybackStateCompat.STATE_FAST_FORWARDING:
            log("playbackStateChanged() STATE_FAST_FORWARDING");
            this.playbackState = PlaybackState.STATE_INITIALIZING;
            break;
        case PlaybackStateCompat.STATE_REWINDING:
            log("playbackStateChanged() STATE_REWINDING");
            this.playbackState = PlaybackState.STATE_INITIALIZING;
            break;
        case PlaybackStateCompat.STATE_BUFFERING:
            log("playbackStateChanged() STATE_BUFFERING");
            this.playbackState = PlaybackState.STATE_INITIALIZING;
            break;
        case PlaybackStateCompat.STATE_ERROR:
            log("playbackStateChanged() STATE_ERROR");
            this.playbackState = PlaybackState.STATE_STOPPED;
            break;
        case PlaybackStateCompat.STATE_CONNECTING:
            log("playbackStateChanged() STATE_CONNECTING");
            this.playbackState = PlaybackState.STATE_INITIALIZING;
            break;
        case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            log("playbackStateChanged() STATE_SKIPPING_TO_PREVIOUS");
            this.playbackState = PlaybackState.STATE_INITIALIZING;
            break;
        case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
            log("playbackStateChanged() STATE_SKIPPING_TO_NEXT");
            this.playbackState = PlaybackState.STATE_INITIALIZING;
            break;
        case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
            log("playbackStateChanged() STATE_SKIPPING_TO_QUEUE_ITEM");
            this.playbackState = PlaybackState.STATE_INITIALIZING;
            break;
        default:
            log("playbackStateChanged() unknown state");
            this.playbackState = PlaybackState.STATE_STOPPED;
            break;
        }
        
        // The listener is told on every call, even when the mapped state is unchanged. The static
        // field is updated even when no listener is set, for example after disconnect.
        if (stateListener != null) {
            stateListener.onPlaybackStateChanged(this.playbackState, debugMsg);
        }    
    }

    /**
     * Like the other commands, this builds a fresh controller wrapper around the shared
     * sessionToken. Any exception is printed and dropped, so callers get no signal of failure.
     */
    public static void seekTo(long position) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;

        log("cmd_seek() pos=" + position);
        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                        Global.getAppContext(),
                        sessionToken);
            c.getTransportControls().seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Turns a controller state into the app state and passes along the state's error message as
     * debugMsg. A null state is ignored, which leaves playbackState and the listener untouched.
     */
    @TargetApi(14)
    void reportPlaybackState(PlaybackStateCompat state) {
        if (state == null)
            return;
        
        String debugMsg = "";
        
        try {
            // When the state carries no error message, the toString call throws and the catch
            // leaves debugMsg empty.
            debugMsg = state.getErrorMessage().toString();
        } catch (Exception e) {
            //do nothing
        }
        
        applyPlaybackState(state.getState(), debugMsg);
    }

    /**
     * Passes the media id to the service under the key CUSTOM_CMD_CURRENT_MEDIA_ID, inside the
     * same custom action name that MusicService adds to its playback state. Unlike the other
     * commands, a failure here is dropped without printing anything.
     */
    public static void setCurrentArticle(String mediaId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;

        log("customCmd_setCurrentArticle() mediaId=" + mediaId);
        Bundle bundle = new Bundle();
        bundle.putString("CUSTOM_CMD_CURRENT_MEDIA_ID", mediaId);
        
        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                        Global.getAppContext(), 
                        sessionToken);
            c.getTransportControls().sendCustomAction("com.torririo.app.CUSTOM_ACTION", bundle);
        } catch (Exception e) {
            //do nothing
        }
    }

    public static void play() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("cmd_play()" );
        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                        Global.getAppContext(), 
                        sessionToken);
            c.getTransportControls().play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start playback at media item.
     * 
     * @param mediaId is compare-able with MediaBrowser.MediaItem.getMediaId()
     */
    public static void playMediaId(String mediaId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("cmd_playMediaId() mediaId=" + mediaId );
        
        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                        Global.getAppContext(), 
                        sessionToken);
            // Passes no extras, so only the id string reaches the session.
            c.getTransportControls().playFromMediaId(mediaId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("cmd_pause()" );
        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                        Global.getAppContext(), 
                        sessionToken);
            c.getTransportControls().pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("cmd_stop()" );
        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                        Global.getAppContext(), 
                        sessionToken);
            c.getTransportControls().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every media log line from this class gets the "MediaHelper " prefix through AppLog.logMedia.
     */
    static void log(String logMsg) {
        AppLog.logMedia("MediaHelper " + logMsg);
    }    
    
    public static void rewind() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("cmd_seekBack()" );
        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                        Global.getAppContext(), 
                        sessionToken);
            c.getTransportControls().rewind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fastForward() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("cmd_seekForward()" );
        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                        Global.getAppContext(), 
                        sessionToken);
            c.getTransportControls().fastForward();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void skipToPrevious() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("cmd_seekBack()" );
        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                        Global.getAppContext(), 
                        sessionToken);
            c.getTransportControls().skipToPrevious();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void skipToNext() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("cmd_seekForward()" );
        try {
            android.support.v4.media.session.MediaControllerCompat c = new android.support.v4.media.session.MediaControllerCompat(
                        Global.getAppContext(), 
                        sessionToken);
            c.getTransportControls().skipToNext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Does nothing until the initial state has been applied, so a disconnect cannot cut off a
     * pending connectAndPlay or reconnect.
     */
    public void disconnect() {
        if (browser == null)
            return;
        
        if (!initialStateDone)
            return;
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("disconnect()" );
        // Cleared before the browser disconnects, so later state reports still update
        // playbackState but no longer reach the old listener.
        stateListener = null;
        
        if (browser.isConnected()) {
            browser.disconnect();
        }
    }

    /**
     * Resumes a connection that an earlier connectAndPlay or reconnect completed, and does not
     * touch the pending fields. If the browser is already connected, only the listener is swapped.
     * When it does connect, the children load only logs, because initialStateDone is already true.
     */
    public void connect(PlaybackStateListener l) {
        if (browser == null)
            return;
        
        if (!initialStateDone)
            return;
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("connect()" );
        
        stateListener = l;
        
        if (!browser.isConnected()) {
            browser.connect(); // start connection if disconnected
        }
    }

    /**
     * Connects to the media service and forces the given initial state
     * once the children are loaded.
     * 
     * @param l listener for playback state changes
     * @param initialState state to report after connecting
     */
    public void reconnect(PlaybackStateListener l, PlaybackState initialState) {
        if (browser == null)
            return;
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        log("reconnect() do initial connect");
        stateListener = l;
        initialStateDone = false;
        // Clearing the id makes the children load use the pendingState branch. If initialState is
        // STOPPED, that load reaches the "cannot do anything" branch and leaves initialStateDone
        // false. connect and disconnect then stay disabled until another reconnect or
        // connectAndPlay.
        pendingMediaId = "";
        pendingState = initialState;
        // Disconnecting first ensures that connect leads to a fresh onConnected and a new
        // subscription even when a connection already exists.
        if (browser.isConnected()) {
            browser.disconnect();
        }
        browser.connect(); // start connection
    }

    /**
     * Connects to the media service and plays the given mediaId once the
     * children are loaded. Calls within 4 seconds of the last one are ignored.
     * 
     * @param l listener for playback state changes
     * @param mediaId media item to play
     */
    public void connectAndPlay(PlaybackStateListener l, String mediaId) {
        if (browser == null)
            return;
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;
        
        Date now = DateLabels.now();
        
        // For example, a call at 10000 ms after one at 7000 ms gives 3000 < 4000 and is ignored. A
        // call at 11000 ms gives exactly 4000 and proceeds.
        if (now.getTime() - lastConnectAndPlayTime.getTime() < 4000) {
            log("connectAndPlay() ignore since we recently did connectAndPlay");
            return;
        }
        
        log("connectAndPlay() do initial connect");
        // Only calls that proceed move the timestamp, so ignored calls do not extend the window.
        lastConnectAndPlayTime = now;
        stateListener = l;
        initialStateDone = false;
        // This is not validated. An empty mediaId makes the children load fall back to whatever
        // pendingState holds.
        pendingMediaId = mediaId;
        
        if (browser.isConnected()) {
            browser.disconnect();
        }
        
        browser.connect(); // start connection
    }

}
