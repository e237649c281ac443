/*
 * Prepares shared state for the speech, summary and media tests: stored articles with highlights,
 * an installed FriendlyReader launcher, a Swedish voice, and the intent for a starred article
 * list. bindMusicService connects MusicService for the app's media browser and reroutes its
 * framework session through reflection proxies. With that, controller transport calls reach the
 * session callback, and session state changes reach the notification's controller. freshProcess
 * resets app statics that persist between tests, while runTtsService, settle and await drive
 * started services and the main looper with real sleeps, because the app's own threads need
 * wall-clock time. startPlaying shows the order these pieces need.
 */
package com.torririo.app.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.speech.tts.TextToSpeech;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.model.Article;
import com.torririo.app.model.Segment;
import com.torririo.app.model.Size;
import com.torririo.app.region.Country;
import com.torririo.app.region.CountryCode;
import com.torririo.app.region.Region;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.ArticleLink;

import com.torririo.app.media.MusicService;
import com.torririo.app.service.TtsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import com.torririo.app.R;
import com.torririo.app.settings.TtsState;
import com.torririo.app.settings.TtsStateStore;

import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Data for the summary, speech and media tests: stored articles, FriendlyReader, a Swedish voice; and a
 * stand-in for the system's media-session service, which Robolectric lacks (see bindMusicService).
 */
public final class SpeechTestData {
	/**
	 * Engine package for the voice that swedishVoice stores.
	 */
	public static final String ENGINE = "com.example.tts";
	public static final String[] URIS = {"https://www.dn.se/a/1", "https://www.dn.se/a/2", "https://www.dn.se/a/3"};
	/**
	 * Four sentences stored as one medium segment in every saved article; the summaries come from
	 * the highlights passed in.
	 */
	public static final String TEXT = "Stockholm gets a new bridge. The bridge opens in May. Cars and bikes use the new bridge. Nobody knows the cost.";

	public static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a downloaded article the way the article fetch does (ReaderDatabase.saveArticle). */
	public static void saveArticle(String uri, String title, String... highlights) {
		Date now = new Date();
		Article a = new Article(0, new ArticleLink(uri), new Segment[] {new Segment(TEXT, Size.MEDIUM)}, title, "", "", "", now, -1,
				new Date(0), now, new Date(0), 0, new Date(0), new Date(0), now);
		if (highlights.length > 0) {
			int[] ids = new int[highlights.length];
			// Highlight ids count down, so "One." and "Two." get ids 1 and 0.
			for (int i = 0; i < ids.length; i++) ids[i] = ids.length - 1 - i;
			a.setHighlights(highlights, ids);
		}
		// The writable handle is released right after the save.
		ReaderDatabase db = ReaderDatabase.openWritable(app());
		db.saveArticle(a);
		ReaderDatabase.release(db);
	}

	public static Article find(String uri) {
		ReaderDatabase db = ReaderDatabase.openReadable(app());
		try {
			return db.findArticleByUri(new ArticleLink(uri));
		} finally {
			ReaderDatabase.release(db);
		}
	}

	public static void installFriendlyReader() {
		// Registers the package, a main activity and a launcher filter for it, so a lookup of
		// FriendlyReader's launcher intent finds it.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.friendlyreader";
		shadowOf(app().getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(info.packageName, "com.friendlyreader.MainActivity");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	public static void swedishVoice() {
		new Settings(app()).setTtsVoice(new Region(new Country("sv"), ENGINE, new CountryCode("SE"), ""));
	}

	/** The intent HeadlinesActivity sends for a starred list (Navigator.openArticleInList). */
	public static Intent starredList(int index, String... uris) {
		// Extras are keyed by the package name; the titles "Title 0", "Title 1" and so on line up
		// with the URIs by position, and index picks the one that opens.
		String p = app().getPackageName();
		ArrayList<String> titles = new ArrayList<>();
		for (int i = 0; i < uris.length; i++) titles.add("Title " + i);
		return new Intent(app(), ArticleActivity.class).putExtra(p + ".HeadlineListType", ListSource.STAR.ordinal())
				.putExtra(p + ".ArticleUri", uris[index])
				.putStringArrayListExtra(p + ".ArticleUriList", new ArrayList<>(java.util.Arrays.asList(uris)))
				.putStringArrayListExtra(p + ".ArticleTitleList", titles);
	}

	/**
	 * Binds MusicService for the app's MediaBrowser and stands in for the system's media session
	 * service, which Robolectric lacks: a controller's transport calls reach the session's callback.
	 */
	public static ServiceController<MusicService> musicService;

	public static MusicService bindMusicService() throws Exception {
		// The service is created but not started; its binder is registered for bindService under
		// the media browser action, so the app's MediaBrowser connects to this instance.
		musicService = Robolectric.buildService(MusicService.class).create();
		MusicService music = musicService.get();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicService.class),
				music.onBind(new Intent("android.media.browse.MediaBrowserService")));
		// The service's mediaSession holds the framework MediaSession in a field named framework;
		// mCbStub is the binder object that delivers transport calls to the session callback.
		MediaSession session = (MediaSession) field(field(music, "mediaSession"), "framework");
		Object stub = field(session, "mCbStub");
		Class<?> controller = Class.forName("android.media.session.ISessionController");
		Object route = Proxy.newProxyInstance(controller.getClassLoader(), new Class<?>[] {controller}, (p, m, args) -> {
			// Maps a controller method to the stub method named "on" plus its capitalised name, so
			// play becomes onPlay; onSendCustomAction is then renamed to onCustomAction.
			String name = "on" + Character.toUpperCase(m.getName().charAt(0)) + m.getName().substring(1);
			for (Method cb : stub.getClass().getMethods()) {
				// A match needs two more parameters than the controller call. The first argument
				// stays first, 0 and this process's uid come next, and the rest shift by two, so
				// (a, b) becomes (a, 0, uid, b). Calls without arguments match nothing and only
				// return a default.
				if (args != null && cb.getName().equals(name.replace("onSendCustomAction", "onCustomAction")) && cb.getParameterCount() == args.length + 2) {
					Object[] all = new Object[args.length + 2];
					all[0] = args[0];
					all[1] = 0;
					all[2] = Process.myUid();
					System.arraycopy(args, 1, all, 3, args.length - 1);
					cb.invoke(stub, all);
				}
			}
			Class<?> r = m.getReturnType();
			// Answers every controller call with false, 0L or 0 for boolean, long and int returns,
			// and null otherwise.
			return r == boolean.class ? (Object) false : r == long.class ? (Object) 0L : r == int.class ? (Object) 0 : null;
		});
		Field binder = MediaSession.Token.class.getDeclaredField("mBinder");
		binder.setAccessible(true);
		// Replacing the token's binder makes every controller built from this token from now on
		// talk to the proxy.
		binder.set(session.getSessionToken(), route);
		// The notification's controller, built in onCreate before this stand-in, is joined too and follows the session's state.
		MediaController shown = (MediaController) field(field(field(music, "mediaNotification"), "controller"), "framework");
		setField(shown, "mSessionBinder", route);
		// The original session binder, kept so that every call except the two below passes
		// straight through to it.
		Object system = field(session, "mBinder");
		Class<?> iSession = Class.forName("android.media.session.ISession");
		setField(session, "mBinder", Proxy.newProxyInstance(iSession.getClassLoader(), new Class<?>[] {iSession}, (p, m, args) -> {
			boolean state = m.getName().equals("setPlaybackState");
			// setPlaybackState and setMetadata instead update the notification controller's shadow
			// and post its callbacks to the main looper, so those callbacks fire only when the
			// looper next idles.
			if (!state && !m.getName().equals("setMetadata")) return m.invoke(system, args);
			ShadowMediaController c = shadowOf(shown);
			if (state) c.setPlaybackState((PlaybackState) args[0]);
			else c.setMetadata((MediaMetadata) args[0]);
			// The callbacks are copied first, so a callback that registers or unregisters during
			// delivery cannot disturb the loop.
			for (MediaController.Callback cb : new ArrayList<>(c.getCallbacks()))
				new Handler(Looper.getMainLooper()).post(() -> {
					if (state) cb.onPlaybackStateChanged((PlaybackState) args[0]);
					else cb.onMetadataChanged((MediaMetadata) args[0]);
				});
			return null;
		}));
		return music;
	}

	private static void setField(Object o, String name, Object value) throws Exception {
		// Looks only in the object's own class, unlike field, so it fails for a field declared in
		// a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	public static Object field(Object o, String name) throws Exception {
		// Walks from the runtime class up through its superclasses and reads the first field with
		// that name; it throws NoSuchFieldException only when no class declares it.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException ignored) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * The single TtsService controller that runTtsService reuses, so every command reaches the
	 * same instance; freshProcess clears it.
	 */
	private static ServiceController<TtsService> tts;

	/** Lets the feed and page workers that a test started finish within it, so none works on for the next test. */
	public static void settleWorkers() throws Exception {
		// Runs at most 200 rounds of idle plus a 50 ms sleep, about 10 s in all; if workers are
		// still alive after that, it returns without failing.
		for (int i = 0; i < 200 && workersRunning(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** True while a thread of the feed or page service (a dispatcher or a worker) is alive. */
	static boolean workersRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				// Any frame counts, so a thread that is merely calling into a class with either
				// prefix also counts as a worker.
				if (e.getClassName().startsWith("com.torririo.app.service.Html") || e.getClassName().startsWith("com.torririo.app.service.Rss")) return true;
			}
		}
		return false;
	}

	/** Robolectric keeps the app's statics from test to test; a new process starts without them. */
	public static void freshProcess() throws Exception {
		// Dropping the controller makes the next runTtsService build a new service.
		tts = null;
		ShadowTextToSpeech.reset();
		// Each static gets a new instance or its starting value, so nothing queued or remembered
		// in one test is seen by the next.
		setStatic(TtsService.class, "session", newInstance("com.torririo.app.service.ServiceState"));
		setStatic(Class.forName("com.torririo.app.service.HtmlParserService"), "parser", newInstance("com.torririo.app.service.HtmlUrlQueue"));
		setStatic(Class.forName("com.torririo.app.media.MediaHelper"), "sessionToken", null);
		setStatic(Class.forName("com.torririo.app.media.MediaHelper"), "playbackState", com.torririo.app.media.PlaybackState.STATE_STOPPED);
		setStatic(Class.forName("com.torririo.app.media.RemoteControlReceiver"), "lastKeyCode", -1);
		setStatic(Class.forName("com.torririo.app.service.FriendlyReaderCommunicator"), "pendingRequests", new ArrayList<>());
		com.prirelia.widget.UndoBar.ttsActive = false;
	}

	private static Object newInstance(String name) throws Exception {
		// Uses the no-argument constructor, even when it is private.
		java.lang.reflect.Constructor<?> c = Class.forName(name).getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// The target is null because the field is static.
		f.set(null, value);
	}

	/** Runs the TtsService commands the app started, in one service instance as Android would. */
	public static TtsService runTtsService() {
		// Drains every started-service intent; intents for other services are consumed and
		// dropped.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
			if (TtsService.class.getName().equals(i.getComponent().getClassName())) {
				// A new service is built when none exists or when the kept one has no application
				// or a different one, as after a switch between tests.
				if (tts == null || tts.get().getApplication() == null || tts.get().getApplication() != app()) tts = Robolectric.buildService(TtsService.class, i).create();
				// Each command is delivered with flags 0 and start id 1.
				tts.withIntent(i).startCommand(0, 1);
			}
		}
		// Null when no TtsService command has run since freshProcess.
		return tts == null ? null : tts.get();
	}

	/** Lets the engine the app created finish starting, as a real TextToSpeech does. */
	public static ShadowTextToSpeech engineReady() {
		TextToSpeech t = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Calls the engine's init listener with SUCCESS; the engine must already exist, so this
		// has to come after runTtsService has created it.
		shadowOf(t).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(t);
	}

	/** The engine finishes the warm-up and then stays on the next utterance (no completion), so playback holds still. */
	public static void holdSpeech() {
		// With the listener cleared, later utterances never report progress; the warm-up is then
		// completed by calling the service directly with its utterance id.
		ShadowTextToSpeech.getLastTextToSpeechInstance().setOnUtteranceProgressListener(null);
		runTtsService().onUtteranceCompleted("dummyId");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs started TtsService commands and the main looper past the service's 1 s command spacing (wall clock). */
	public static void settle() throws InterruptedException {
		// Eight rounds, each running commands, advancing the looper 1.1 s past the 1 s spacing,
		// and sleeping 200 ms so app threads can progress; a final run picks up commands queued in
		// the last round.
		for (int i = 0; i < 8; i++) {
			runTtsService();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			Thread.sleep(200);
		}
		runTtsService();
	}

	/** J53 as the user starts it: two stored, summarised articles, the list opened at index, menu Play. */
	public static ArticleActivity startPlaying(int index) throws Exception {
		// Statics are reset first so nothing from an earlier test leaks into this start.
		freshProcess();
		// The first article gets two highlights and the second gets one.
		saveArticle(URIS[0], "Bridge", "One.", "Two.");
		saveArticle(URIS[1], "Road", "Three.");
		installFriendlyReader();
		swedishVoice();
		ShadowTextToSpeech.addLanguageAvailability(new Locale("sv", "SE"));
		// Bound before the activity is built, so its media browser finds this service.
		bindMusicService();
		ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, starredList(index, URIS[0], URIS[1])).setup().get();
		// Play is chosen only once the speech state reports ready.
		await(() -> new TtsStateStore(app()).getState() == TtsState.READY_TO_USE);
		a.onOptionsItemSelected(new RoboMenuItem(R.id.always_tts));
		shadowOf(Looper.getMainLooper()).idle();
		// Waits until the service has run and created an engine, then completes that engine's
		// init.
		await(() -> runTtsService() != null && ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
		engineReady();
		return a;
	}

	public static ShadowTextToSpeech engine() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	/** Idles the main looper until the condition holds (threads the app starts need real waiting). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Runs up to 200 rounds of idle plus a 50 ms sleep, then a last idle and recheck; a
		// condition still false after that throws AssertionError "timed out".
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.call()) throw new AssertionError("timed out");
	}
}
