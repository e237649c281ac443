/*
 * Handles media button broadcasts by sending transport commands through MediaHelper's static
 * methods. Only key-down events count. A repeat of the same key within one second is dropped, and
 * the time of the latest press is kept in static fields. The command chosen depends on both the
 * key and MediaHelper's shared playbackState. The same key can mean play or pause, and while the
 * state is initializing only the stop key acts.
 */
package com.torririo.app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.torririo.app.util.AppLog;
import com.torririo.app.util.DateLabels;

import java.util.Date;

public class RemoteControlReceiver extends BroadcastReceiver {
    /**
     * Static so the debounce data outlives a single onReceive call. -1 and the epoch ensure the
     * first press is never dropped.
     */
    private static int lastKeyCode = -1;
    private static Date lastKeyTime = new Date(0);

    /**
     * Used only to build log text. Codes not listed appear as their number, for example "85"
     * becomes "85" rather than a name.
     */
    private static String keyCodeName(int keyCode) {
        String name;
        
        switch (keyCode) {
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            name = "KEYCODE_MEDIA_PLAY_PAUSE";
            break;
        case KeyEvent.KEYCODE_HEADSETHOOK:
            name = "KEYCODE_HEADSETHOOK";
            break;
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
            name = "KEYCODE_MEDIA_PAUSE";
            break;
        case KeyEvent.KEYCODE_MEDIA_PLAY:
            name = "KEYCODE_MEDIA_PLAY";
            break;
        case KeyEvent.KEYCODE_MEDIA_STOP:
            name = "KEYCODE_MEDIA_STOP";
            break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
            name = "KEYCODE_MEDIA_NEXT";
            break;
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            name = "KEYCODE_MEDIA_PREVIOUS";
            break;
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            name = "KEYCODE_MEDIA_FAST_FORWARD";
            break;
        case KeyEvent.KEYCODE_MEDIA_REWIND:
            name = "KEYCODE_MEDIA_REWIND";
            break;
        default:
            
            
            name = "" + keyCode;
            break;
        }
        
        return name;        
    }
    
    private static void log(String logMsg) {
        AppLog.logMedia("RemoteControlReceiver " + logMsg);
    }    
    
    @Override
    public void onReceive(final Context context, Intent intent) {
        String intentAction = intent.getAction();
        
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return;
        } 
        
        KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only ACTION_DOWN is handled, so the key-up of the same press does not send a second
        // command.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return;

        int keyCode = event.getKeyCode();
        String kcName = keyCodeName(keyCode);
        
        log("onReceive() keyCode=" + kcName);
        
        Date now = DateLabels.now();
        
        // ignore the same key when it was received less than a second ago
        if (keyCode == lastKeyCode &&
            now.getTime() - lastKeyTime.getTime() < 1000) {
            
            // return directly, this button was recently received
            log("onReceive() return directly, command recently received");
            
            // The timestamp moves even when a press is dropped, so a quick run of the same key
            // stays suppressed. For example, presses at 0, 800 and 1600 ms: the second gives 800 <
            // 1000 and the third gives 1600 - 800 = 800 < 1000, so both are dropped. A different
            // key is never dropped.
            lastKeyTime = now;
            return;
        } else {
            lastKeyCode = keyCode;
            lastKeyTime = now;
        }
        
        // The state reflects the last report MediaHelper received, so a command sent a moment ago
        // may not be reflected yet.
        switch (MediaHelper.playbackState) {
        case STATE_PLAYING:
            switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            // The headset hook and play/pause keys toggle. While playing they pause, and in the
            // paused and stopped states they play.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                MediaHelper.pause();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                MediaHelper.stop();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                MediaHelper.skipToNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                MediaHelper.skipToPrevious();
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                MediaHelper.rewind();
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                MediaHelper.fastForward();
                break;
        }
            break;
        // While paused, the pause key does nothing. Stop, skip, rewind and fast forward work the
        // same as while playing.
        case STATE_PAUSED:
            switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                MediaHelper.play();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                MediaHelper.stop();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                MediaHelper.skipToNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                MediaHelper.skipToPrevious();
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                MediaHelper.rewind();
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                MediaHelper.fastForward();
                break;
        }
            break;
        // While stopped, the stop key is ignored and the play keys start playback.
        case STATE_STOPPED:
            switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                MediaHelper.play();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                MediaHelper.skipToNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                MediaHelper.skipToPrevious();
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                MediaHelper.rewind();
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                MediaHelper.fastForward();
                break;
        }
            break;
        // Initializing means buffering, connecting, seeking or skipping. The default branch would
        // also cover any further enum value.
        case STATE_INITIALIZING:
        default:
            switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_STOP:
                MediaHelper.stop();
                break;
            }            
            break;
        }
    }
}
