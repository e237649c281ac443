/*
 * Robolectric tests of the text-to-speech side of the app. The voice settings screen is given a
 * package-manager entry for a fake engine. It is then fed that engine's check-data result, and a
 * Swedish voice is picked from a dialog and saved to Settings. The other tests open
 * ArticleActivity on a starred list, which lets TtsService build its play list in ReaderDatabase
 * and speak through Robolectric's TextToSpeech shadow. They then check the spoken text, the media
 * bar, the wake lock and the state broadcasts. TtsService state is reached through static calls,
 * so ttsStateChanges turns TTS back on at its end.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;

import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.model.Job;
import com.torririo.app.region.Country;
import com.torririo.app.service.PlayState;
import com.torririo.app.service.TtsService;
import com.torririo.app.settings.ReadTiming;
import com.torririo.app.settings.Settings;
import com.torririo.app.settings.SpokenArticleStore;
import com.torririo.app.settings.TtsState;
import com.torririo.app.settings.TtsStateStore;
import com.torririo.app.util.ArticleLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torririo.app.activity.SpeechTestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J51-J54: TTS voice settings, the play list, reading aloud with Robolectric's TextToSpeech, the player controls. */
@RunWith(RobolectricTestRunner.class)
public class TtsJobsTest {
	@Test
	public void ttsVoiceSettings() {
		// The fake engine only needs a service package, a class name, a label and an empty
		// ApplicationInfo to be found by a query for INTENT_ACTION_TTS_SERVICE.
		ResolveInfo engine = new ResolveInfo();
		engine.serviceInfo = new ServiceInfo();
		engine.serviceInfo.packageName = ENGINE;
		engine.serviceInfo.name = ENGINE + ".Service";
		engine.serviceInfo.nonLocalizedLabel = "Test voices";
		engine.serviceInfo.applicationInfo = new ApplicationInfo();
		// Without this entry the package manager finds no engine, and the settings screen has no
		// rows to click.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engine);
		ActivityController<TtsSettingsActivity> screen = Robolectric.buildActivity(TtsSettingsActivity.class).setup();
		TtsSettingsActivity a = screen.get();
		// the service is stopped, so the engine is created at once
		shadowOf(a.ttsEngine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// After a successful init the screen starts the engine's check-data activity for a result;
		// the assertions fix its action, its target package and the request code 977.
		ShadowActivity.IntentForResult check = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		assertEquals(ENGINE, check.intent.getPackage());
		assertEquals(977, check.requestCode);
		// The result carries three voice codes; only "swe-SWE" belongs to the language clicked
		// below.
		Intent voices = new Intent().putStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES,
				new ArrayList<>(Arrays.asList("swe-SWE", "eng-GBR", "fra-FRA")));
		shadowOf(a).receiveResult(check.intent, Activity.RESULT_OK, voices);
		screen.pause().resume();
		// The loop walks the rows until it finds the Swedish language entry; with no such row it
		// runs past the end of the list and the test fails with an exception.
		int sv = 0;
		while (!((TtsLanguageEngine) a.rows.get(sv)).language.equals(new Country("sv"))) sv++;
		ListView list = a.findViewById(R.id.ttsLanguagesEnginesListview);
		// Clicking the Swedish row leaves one pending voice, so the dialog offers a single item,
		// and item 0 is that voice.
		list.performItemClick(null, sv, sv);
		assertEquals(1, a.pendingVoices.size());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The saved voice's name is the engine package and its country code is "SE", so the two
		// joined with a space must equal ENGINE + " SE".
		assertEquals(ENGINE + " SE", new Settings(app()).getVoice(new Country("sv")).getName() + " " + new Settings(app()).getVoice(new Country("sv")).getCountryCode().getCode());
	}

	@Test
	public void buildThePlayList() throws Exception {
		// Position 0 of a two-article starred list; playback state is then polled until the store
		// reports READY_TO_USE.
		Robolectric.buildActivity(ArticleActivity.class, starredList(0, URIS[0], URIS[1])).setup();
		await(() -> new TtsStateStore(app()).getState() == TtsState.READY_TO_USE);
		assertEquals(ListSource.STAR, new TtsStateStore(app()).getHeadlineListType());
		ReaderDatabase db = ReaderDatabase.openReadable(app());
		// Orders count from 0, so order 1 is the second starred article, URIS[1], carrying its
		// title as the label.
		Job second = db.findTtsArticleByOrder(ListSource.STAR, -1, 1);
		assertEquals(new ArticleLink(URIS[1]), second.getOwner());
		assertEquals("Title 1", second.getLabel());
		// Asking one order past the two articles still returns a Job, but one that is not ready.
		assertFalse(db.findTtsArticleByOrder(ListSource.STAR, -1, 2).isReady());
		ReaderDatabase.release(db);
	}

	@Test
	public void readAnArticleAloud() throws Exception {
		// With this timing an article counts as read only once its last sentence is spoken, which
		// the lastRead checks at the end rely on.
		new Settings(app()).setWhenIsRead(ReadTiming.WHEN_COMPLETE_ARTICLE_READ);
		startPlaying(0);
		settle();
		// warm-up, newspaper and title, the summary sentences in text order, then the next article of the list
		assertEquals(Arrays.asList(" ", "Dagens Nyheter. Bridge", "One", "Two", "Dagens Nyheter. Road", "Three"), engine().getSpokenTextList());
		// The second article was spoken last, so it is the one the store remembers.
		assertEquals(new ArticleLink(URIS[1]), new SpokenArticleStore(app()).getLatestArticle());
		assertEquals(PlayState.STATE_STOPPED, TtsService.getState());
		// read to their last sentence, both are marked read
		assertTrue(find(URIS[0]).getLastRead().getTime() > 0 && find(URIS[1]).getLastRead().getTime() > 0);
	}

	@Test
	public void playerControls() throws Exception {
		// Starting at index 1, the last of the two articles, is why the jump-next button shows in
		// its dimmed form.
		ArticleActivity a = startPlaying(1);
		holdSpeech();
		assertEquals(PlayState.STATE_PLAYING, TtsService.getState());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mediaBar).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.imgJumpNextDimmed).getVisibility());
		a.findViewById(R.id.imgPause).performClick();
		settle();
		assertEquals(PlayState.STATE_PAUSED, TtsService.getState());
		// 'previous' on the last article of the list plays the one before it
		engine().clearLastSpokenText();
		a.findViewById(R.id.imgJumpPrevious).performClick();
		settle();
		assertTrue(engine().getSpokenTextList().contains("Dagens Nyheter. Bridge"));
		a.findViewById(R.id.imgStop).performClick();
		settle();
		assertEquals(PlayState.STATE_STOPPED, TtsService.getState());
		// Stopping hides the media bar again.
		assertEquals(View.GONE, a.findViewById(R.id.mediaBar).getVisibility());
	}

	@Test
	public void ttsStateChanges() throws Exception {
		startPlaying(0);
		holdSpeech();
		// The wake lock is held while speech plays and is released on pause.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		Intent last = null;
		// Only the last TtsStateChanged broadcast is kept; if none was sent, last stays null and
		// the next line throws.
		for (Intent i : sent) if ("com.torririo.app.TtsStateChanged".equals(i.getAction())) last = i;
		assertEquals(URIS[0], last.getStringExtra("com.torririo.app.ArticleUri"));
		TtsService.executePause(app());
		settle();
		assertEquals(PlayState.STATE_PAUSED, TtsService.getState());
		assertFalse(lock.isHeld());
		// with TTS turned off only stop and shutdown are taken
		TtsService.disableTts();
		TtsService.executePlay(app(), 0);
		settle();
		assertEquals(PlayState.STATE_PAUSED, TtsService.getState());
		TtsService.executeShutdown(app());
		settle();
		assertEquals(PlayState.STATE_STOPPED, TtsService.getState());
		// Turned back on so that later tests find TTS enabled.
		TtsService.enableTts();
	}
}
