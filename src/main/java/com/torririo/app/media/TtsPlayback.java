package com.torririo.app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.torririo.app.service.TtsService;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.DateLabels;

import java.util.Date;

/**
 * Playback that speaks articles through the {@link TtsService}.
 */
public class TtsPlayback implements AudioManager.OnAudioFocusChangeListener, PlaybackController {
    /**
     * Static so that both receivers can log with the same prefix.
     */
    static void log(String message) {
        AppLog.logMedia("TtsPlayback " + message);
    }

    final MusicService service;

    /**
     * Also written by TtsBroadcastReceiver when a broadcast names a known article.
     */
    volatile String currentUri;
    // Indicates the current manual position of the TTS engine.
    // Used when handling service state changes.
    volatile int seekPosition;

    MusicProvider articles;
    ProgressListener callback;
    private AudioManager audioManager;
    private AudioFocusState audioFocus = AudioFocusState.NO_FOCUS_CANNOT_DUCK;

    // Whether playback should start or resume once we hold audio focus.
    private boolean playPending;

    // The volume the player was set to before we dropped focus, so we can return
    // to it if we regain focus. -1 = no volume.
    private int savedVolume = -1;
    /**
     * Epoch zero means no pause is recorded, so the ten-minute check fails unless focus was just
     * gained.
     */
    private Date lastPauseTime = new Date(0);

    // Receiver that listens for changes in TTS service state.
    private final TtsBroadcastReceiver ttsReceiver = new TtsBroadcastReceiver(this);

    // Whether we have registered the noisy receiver.
    private volatile boolean receiverRegistered;

    // Filter and receiver for audio becoming noisy (e.g. headphones disconnected).
    private IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private BroadcastReceiver noisyReceiver = new NoisyReceiver(this);

    public TtsPlayback(final MusicService service, MusicProvider articles) {
        log("TtsPlayback()");
        this.service = service;
        this.articles = articles;
        this.audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        this.seekPosition = 0;
    }

    /**
     * When isFocusJustGained is true, the ten-minute limit is skipped and a pending resume always
     * runs.
     */
    private void applyAudioFocusState(boolean isFocusJustGained) {
        if (audioFocus == AudioFocusState.NO_FOCUS_CANNOT_DUCK) {
            // If we don't have audio focus and can't duck, we pause the current TTS playback.
            log("configMediaPlayerState() mAudioFocus=" + audioFocus + ", pause");
            executePause();
            savedVolume = -1;
        } else if (audioFocus == AudioFocusState.NO_FOCUS_CAN_DUCK) {
            // We have audio focus but we are ducked, so we have to reduce the volume.
            // We keep playing, so if we are playing a TTS item, we can simply turn down
            // its volume.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // At volume zero there is nothing to lower or restore. The -1 keeps the FOCUSED branch
            // from setting the volume.
            if (savedVolume <= 0) {
                log("configMediaPlayerState() mAudioFocus=" + audioFocus + ", current volume: " + savedVolume + ", do nothing");
                savedVolume = -1;
            } else {
                // Ducks to about two thirds of the volume: 9 becomes 6, 2 becomes 1, and 1 stays
                // at 1.
                int lowVolume = Math.round(savedVolume / 1.5F);
                log("configMediaPlayerState() mAudioFocus=" + audioFocus + ", current volume: " + savedVolume + ", set low volume: " + lowVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lowVolume, 0);
            }
        } else if (audioFocus == AudioFocusState.FOCUSED) {
            // If we were playing when we lost focus, we need to resume playing.
            //
            // However, we don't resume an item more than 10 minutes after the pause,
            // unless explicitly asked to.
            if (playPending && (isFocusJustGained ||
                ((DateLabels.nowMillis() - lastPauseTime.getTime()) < 1000 * 60 * 10))) {
                log("configMediaPlayerState() mAudioFocus=" + audioFocus + ", start play seek to " + this.seekPosition);
                // Resumes the track in currentUri at the position last recorded by
                // TtsBroadcastReceiver on a state change.
                int trackIndex = MediaIdCodec.parseTrackIndex(currentUri);
                TtsService.executePlayAtSpeakPos(this.service, trackIndex, this.seekPosition);
            }
            // Run or skipped after ten minutes, the resume is no longer pending.
            playPending = false;
            // Cleared so that a later focus gain does not count as falling within this pause's
            // window.
            lastPauseTime = new Date(0);

            // Only a positive volume saved while ducking is restored.
            if (savedVolume > 0) {
                log("configMediaPlayerState() mAudioFocus=" + audioFocus + ", set volume: " + savedVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                savedVolume = -1;
            }
        }
    }

    /**
     * releaseServiceToo is only logged. Every call leaves the foreground state and removes its
     * notification.
     */
    private void relaxResources(boolean releaseServiceToo) {
        log("relaxResources() releaseMediaPlayer=" + releaseServiceToo);
        service.stopForeground(true);
    }

    // Register to be notified when audio becomes noisy
    private void registerNoisyReceiver() {
        if (!receiverRegistered) {
            service.registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            service.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    private void executePause() {
        log("executePause()");
        // 3 means playing in getPlaybackState's codes. In any other state, focus, the receiver and
        // the service are all left untouched.
        if (getState() == PlaybackStateCompat.STATE_PLAYING) {
            relaxResources(false);
            giveUpAudioFocus();
            unregisterNoisyReceiver();

            TtsService.executePause(service);
        }
    }

    /**
     * Requests focus only when it is not already held. A denied request leaves the state as it is,
     * so callers check for FOCUSED before acting.
     */
    private void tryToGetAudioFocus() {
        log("tryToGetAudioFocus()");
        if (audioFocus != AudioFocusState.FOCUSED) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocus = AudioFocusState.FOCUSED;
            }
        }
    }

    /**
     * The state changes only when abandoning focus is granted.
     */
    private void giveUpAudioFocus() {
        log("giveUpAudioFocus()");
        if (audioFocus == AudioFocusState.FOCUSED
                && audioManager.abandonAudioFocus(this)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus = AudioFocusState.NO_FOCUS_CANNOT_DUCK;
        }
    }

    @Override
    public void release() {
        log("onDestroy()");
        // Cleared first so that no progress is reported while teardown runs.
        callback = null;

        ttsReceiver.unregister(service);
        giveUpAudioFocus();
        unregisterNoisyReceiver();
        relaxResources(true);
    }

    @Override
    public void seekTo(int msec) {
        log("seekTo(" + msec + ")");

        // The noisy receiver is registered even when focus is denied, which leaves the seek
        // unsent.
        tryToGetAudioFocus();
        registerNoisyReceiver();
        if (audioFocus == AudioFocusState.FOCUSED) {
            TtsService.executeSeekTo(service, msec);
        }
    }

    /**
     * Starts or resumes speaking the given item.
     *
     * @param itemToPlay Item to play.
     */
    @Override
    public void play(android.support.v4.media.session.MediaSessionCompat.QueueItem itemToPlay) {
        log("play() BEGIN item=" + itemToPlay);
        // Set before anything else so that the paused branch can resume through
        // applyAudioFocusState. It is cleared below when focus is not held.
        playPending = true;
        tryToGetAudioFocus();

        registerNoisyReceiver();

        String mediaId = itemToPlay.getDescription().getMediaId();
        // A different media id restarts from position zero.
        boolean mediaChanged = !TextUtils.equals(mediaId, currentUri);

        if (mediaChanged) {
            // If its a new item, start over
            this.seekPosition = 0;
            this.currentUri = mediaId;
        }

        // 2 means paused. Passing true resumes at seekPosition no matter how long ago the pause
        // was. Without focus, the CANNOT_DUCK branch runs instead and playPending stays set.
        if ((getState() == PlaybackStateCompat.STATE_PAUSED) && !mediaChanged) {
            // If we're paused and just want to play the same item, just call applyAudioFocusState()
            // with the parameter on to make it resume properly.
            applyAudioFocusState(true);
        } else if (audioFocus == AudioFocusState.FOCUSED) {
            // A new item, or any state other than paused, starts the track from its beginning.
            relaxResources(false);
            int trackIndex = MediaIdCodec.parseTrackIndex(mediaId);
            TtsService.executePlay(this.service, trackIndex);
        } else {
            playPending = false;
        }

        log("play() END");
    }

    @Override
    public void setListener(ProgressListener tracker) {
        log("onCreate()");
        this.callback = tracker;
        this.ttsReceiver.register(service);
    }

    @Override
    public int getState() {
        // The session's state codes, which are compared elsewhere.
        int state;
        switch (TtsService.getState()) {
            case STATE_INITIALIZING:
                state = PlaybackStateCompat.STATE_CONNECTING;
                break;
            case STATE_DOWNLOADING:
            case STATE_SUMMARIZING:
                state = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case STATE_PLAYING:
                state = PlaybackStateCompat.STATE_PLAYING;
                break;
            case STATE_PAUSED:
                state = PlaybackStateCompat.STATE_PAUSED;
                break;
            case STATE_STOPPED:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            default:
                state = PlaybackStateCompat.STATE_NONE;
                break;
        }
        return state;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        // True while a resume is pending after a focus loss, even though TTS is paused.
        return playPending || getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    @Override
    public int getPosition() {
        // A negative speak position is reported as 0.
        return TtsService.getSpeakPosition() < 0 ? 0 : TtsService.getSpeakPosition();
    }

    @Override
    public void pause() {
        log("pause()");
        executePause();
        // Cleared after pausing so that a resume pending from a focus loss is cancelled.
        playPending = false;
    }

    @Override
    public void stop() {
        log("stop()");
        giveUpAudioFocus();
        unregisterNoisyReceiver();
        playPending = false;

        TtsService.executeStop(service);

        // Releases foreground only after the service has been told to stop.
        relaxResources(true);
    }

    @Override
    public void fastForward() {
        log("seekForward()");
        tryToGetAudioFocus();
        registerNoisyReceiver();
        if (audioFocus == AudioFocusState.FOCUSED) {
            TtsService.executeSeekForward(service);
        }
    }

    @Override
    public void rewind() {
        log("seekBack()");
        tryToGetAudioFocus();
        registerNoisyReceiver();
        if (audioFocus == AudioFocusState.FOCUSED) {
            TtsService.executeSeekBack(service);
        }
    }

    @Override
    public String getCurrentMediaId() {
        return currentUri;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        boolean resumePlaying = false;
        boolean canDuck = false;
        // Transient and permanent losses are handled alike. Both pause, and both may resume on a
        // later gain.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            log("onAudioFocusChange() BEGIN focusChange=AUDIOFOCUS_GAIN");
            audioFocus = AudioFocusState.FOCUSED;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            log("onAudioFocusChange() BEGIN focusChange=AUDIOFOCUS_LOSS");
            audioFocus = AudioFocusState.NO_FOCUS_CANNOT_DUCK;
            resumePlaying = true;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            log("onAudioFocusChange() BEGIN focusChange=AUDIOFOCUS_LOSS_TRANSIENT");
            // Lost focus for a short time, but we have to stop playback.
            audioFocus = AudioFocusState.NO_FOCUS_CANNOT_DUCK;
            resumePlaying = true;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            log("onAudioFocusChange() BEGIN focusChange=AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            // Lost focus for a short time, but it's ok to keep playing
            // at an attenuated level
            audioFocus = AudioFocusState.NO_FOCUS_CAN_DUCK;
            canDuck = true;
            resumePlaying = true;
        } else {
            log("onAudioFocusChange() Ignoring unsupported focusChange: " + focusChange);
            return;
        }

        // Marks a resume only when TTS was actually playing and is not just being ducked. The
        // timestamp starts the ten-minute window.
        if (resumePlaying && getState() == PlaybackStateCompat.STATE_PLAYING && !canDuck) {
            playPending = true;
            lastPauseTime = DateLabels.now();
        }

        // False here, so a gain resumes only within ten minutes of lastPauseTime.
        applyAudioFocusState(false);
        log("onAudioFocusChange() END");
    }
}
