package com.torririo.app.media;

import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.torririo.app.service.PlayState;
import com.torririo.app.service.TtsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

import static com.torririo.app.activity.SpeechTestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J56, J57: the media browser queue, media buttons, headphones and audio focus (J55's notification: see the report). */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
	@Test
	public void mediaBrowserQueue() throws Exception {
		startPlaying(1);
		MusicService music = musicService.get();
		// the TTS window of the list, not the starred articles (none here)
		assertEquals(2, music.musicLibrary.getTrackCount());
		assertEquals(MediaIdCodec.encodeMediaId(com.torririo.app.headlines.ListSource.STAR, -1, 0), music.musicLibrary.getMediaIdAt(0));
		assertEquals(music.musicLibrary.getMediaIdAt(1), music.currentMediaId);
		assertNull(music.a("com.example.other", 1, null));
		assertNotNull(music.a("com.torririo.app", 1, null));
	}

	@Test
	public void mediaButtonsHeadphonesAndAudioFocus() throws Exception {
		startPlaying(0);
		holdSpeech();
		MusicService music = musicService.get();
		app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		shadowOf(Looper.getMainLooper()).idle();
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
		audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		settle();
		assertEquals(PlayState.STATE_PAUSED, TtsService.getState());
	}
}
