/*
 * Drives speech playback from outside, as the system would, and reads TtsService.getState() after
 * each step. It covers the media browser's library and root check, the ongoing notification with
 * its four actions, the noisy-audio broadcast, the media button receiver and the audio focus
 * listener. Each test starts playback through the shared SpeechTestData helpers and settles before
 * reading state.
 */
package com.torririo.app.media;

import android.content.ComponentName;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.torririo.app.R;
import com.torririo.app.service.PlayState;
import com.torririo.app.service.TtsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

import static com.torririo.app.activity.SpeechTestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J55, J56, J57: the media notification, the media browser queue, media buttons, headphones and audio focus. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
	@Test
	public void mediaBrowserQueue() throws Exception {
		startPlaying(1);
		MusicService music = musicService.get();
		// the TTS window of the list, not the starred articles (none here)
		assertEquals(2, music.musicLibrary.getTrackCount());
		assertEquals(MediaIdCodec.encodeMediaId(com.torririo.app.headlines.ListSource.STAR, -1, 0), music.musicLibrary.getMediaIdAt(0));
		// The current media id is the entry at position 1, the same number given to startPlaying.
		assertEquals(music.musicLibrary.getMediaIdAt(1), music.currentMediaId);
		// A client from another package gets a null root and so cannot browse, while the app's own
		// package gets one.
		assertNull(music.onGetRoot("com.example.other", 1, null));
		assertNotNull(music.onGetRoot("com.torririo.app", 1, null));
	}

	@Test
	public void notificationControlsPlayback() throws Exception {
		startPlaying(0);
		holdSpeech();
		settle();
		Notification n = notification();
		assertEquals(R.drawable.am_logotype, n.getSmallIcon().getResId());
		assertEquals("Starred", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Title 0", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(n.getLargeIcon());
		assertSame(musicService.get().getSessionToken().framework, n.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
		// Compact actions are indices into the action list. Pause, next and stop at 1 to 3 show in
		// the collapsed view; previous at 0 does not.
		assertArrayEquals(new int[] {1, 2, 3}, n.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
		assertArrayEquals(new int[] {R.drawable.notif_jump_previous_dimmed, R.drawable.notif_pause, R.drawable.notif_jump_next, R.drawable.notif_stop}, icons(n));

		// Action 1 toggles. After pausing, its icon becomes play, and a second tap resumes.
		tap(n, 1);
		assertEquals(PlayState.STATE_PAUSED, TtsService.getState());
		assertEquals(R.drawable.notif_play, icons(notification())[1]);
		tap(notification(), 1);
		assertEquals(PlayState.STATE_PLAYING, TtsService.getState());
		tap(notification(), 2);
		assertEquals("Title 1", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// After next, the second and last item plays, so the dimming moves from previous to next.
		assertArrayEquals(new int[] {R.drawable.notif_jump_previous, R.drawable.notif_pause, R.drawable.notif_jump_next_dimmed, R.drawable.notif_stop}, icons(notification()));
		tap(notification(), 3);
		assertNull(notification());
		assertEquals(PlayState.STATE_STOPPED, TtsService.getState());
	}

	/**
	 * The notification posted under id 412, or null when none is showing.
	 */
	private static Notification notification() {
		return shadowOf(app().getSystemService(NotificationManager.class)).getNotification(412);
	}

	/**
	 * Icon resource ids in action order, so a whole row compares with one assertArrayEquals.
	 */
	private static int[] icons(Notification n) {
		int[] r = new int[n.actions.length];
		for (int i = 0; i < r.length; i++) r[i] = n.actions[i].getIcon().getResId();
		return r;
	}

	/**
	 * Fires the action's PendingIntent as a tap would, then settles so the caller sees the
	 * resulting state.
	 */
	private static void tap(Notification n, int action) throws Exception {
		n.actions[action].actionIntent.send();
		settle();
		holdSpeech();
	}

	@Test
	public void mediaButtonsHeadphonesAndAudioFocus() throws Exception {
		startPlaying(0);
		holdSpeech();
		MusicService music = musicService.get();
		app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver does not pause by itself. It starts a service with CMD_NAME CMD_PAUSE,
		// which Robolectric only records, so the test takes that intent and delivers it with
		// startCommand.
		Intent pause = shadowOf(app()).getNextStartedService();
		assertEquals("CMD_PAUSE", pause.getStringExtra("CMD_NAME"));
		musicService.withIntent(pause).startCommand(0, 2);
		settle();
		assertEquals(PlayState.STATE_PAUSED, TtsService.getState());

		Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app(), RemoteControlReceiver.class))
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
		app().sendBroadcast(key);
		shadowOf(Looper.getMainLooper()).idle();
		settle();
		assertEquals(PlayState.STATE_PLAYING, TtsService.getState());

		ShadowAudioManager audio = shadowOf(app().getSystemService(AudioManager.class));
		// The listener of the last focus request is called directly with a permanent loss.
		audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		settle();
		assertEquals(PlayState.STATE_PAUSED, TtsService.getState());
		// focus back more than ten minutes after the pause: no resume, and nothing pending
		java.lang.reflect.Field paused = TtsPlayback.class.getDeclaredField("lastPauseTime");
		paused.setAccessible(true);
		// 11 * 60 * 1000 = 660,000 ms before now, one minute past the ten-minute limit.
		paused.set(music.playback, new java.util.Date(System.currentTimeMillis() - 11 * 60 * 1000));
		audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		settle();
		assertEquals(PlayState.STATE_PAUSED, TtsService.getState());
		assertFalse(music.playback.isPlaying());
	}
}
