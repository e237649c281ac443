/*
 * Runs the app's background work for real and checks what lands in the database and on screen:
 * starred articles fetched by HtmlParserService, cache cleanup when MainActivity starts, a
 * Wikipedia digest shown in SelectNewspapers, and ZoomTimeoutService locking pinch zoom.
 * Robolectric only records service starts, so started() takes the intent the app sent and the test
 * runs that service itself. The work runs on real threads, so waitFor polls with real sleeps while
 * draining the main looper.
 */
package com.torririo.app.service;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.TestWeb;
import com.torririo.app.activity.ArticleActivity;
import com.torririo.app.activity.MainActivity;
import com.torririo.app.activity.SelectNewspapers;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.model.Digest;
import com.torririo.app.model.Segment;
import com.torririo.app.model.Size;
import com.torririo.app.settings.Settings;
import com.torririo.app.settings.TextSizeMode;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.BackgroundTasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J62–J65: starred articles fetched in the background, cache maintenance, Wikipedia digests, the pinch-zoom timeout. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	@org.junit.After
	public void settleWorkers() throws Exception {
		com.torririo.app.activity.SpeechTestData.settleWorkers();
	}

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Up to 500 rounds of draining the looper and sleeping 20 ms, about 10 s in all. The last
	 * drain and assertTrue make a timeout fail the test rather than return quietly.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** The next service start of the given class, waiting for starts made on the app's own threads. */
	private Intent started(Class<?> service) throws InterruptedException {
		// A one-element array, because the lambda may only capture effectively final locals.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each call consumes queued starts. Starts of other services met before the match are
			// dropped, and later calls will not see them.
			for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
				if (i.getComponent().getClassName().equals(service.getName())) found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs HtmlParserService with the intent the app sent and waits until its workers have ended. */
	private void runHtmlParser(BooleanSupplier done) throws InterruptedException {
		Robolectric.buildService(HtmlParserService.class, started(HtmlParserService.class)).create().startCommand(0, 1);
		waitFor(done);
		// Also waits for every thread in HtmlParserService.items to end, so no worker is still
		// writing when the test reads the database or the next test begins.
		waitFor(() -> HtmlParserService.items.stream().noneMatch(t -> ((Thread) t).isAlive()));
	}

	private Article stored(ArticleLink link) {
		ReaderDatabase db = ReaderDatabase.openReadable(app);
		Article article = db.findArticleByUri(link);
		ReaderDatabase.release(db);
		return article;
	}

	@Test
	public void j62_starredArticlesAreDownloadedInTheBackground() throws Exception {
		ArticleLink due = new ArticleLink("http://www.bbc.co.uk/news/j62-due");
		ArticleLink failedJustNow = new ArticleLink("http://www.bbc.co.uk/news/j62-waits");
		try (TestWeb web = new TestWeb().withHttps()) {
			web.html(due.toString(), "<html><head><title>Storm</title></head><body><div class=\"story-body\">"
					+ "<h1>Storm</h1><p>A storm hit the coast.</p></div></body></html>");
			ReaderDatabase db = ReaderDatabase.openWritable(app);
			db.starArticle(due);
			db.starArticle(failedJustNow);
			db.markFetchFailed(failedJustNow);
			ReaderDatabase.release(db);

			// This only asks for the service; runHtmlParser then finds that start and runs it.
			BackgroundTasks.startHtmlParser(app);
			runHtmlParser(() -> stored(due).isDownloaded());
			assertTrue(stored(due).isStarred());
			assertTrue(stored(due).getSegments()[stored(due).getSegments().length - 1].text.contains("A storm hit the coast."));
			// One failure means a wait of one minute before the next try.
			assertFalse(web.requests.contains("www.bbc.co.uk/news/j62-waits"));
			assertFalse(stored(failedJustNow).isDownloaded());
		}
	}

	/**
	 * Saves an Article with dates counted back from now. fetchedAgo and readAgo are ages in
	 * milliseconds, and a readAgo of 0 leaves that date at epoch 0. starred picks 0 rather than
	 * -1, and a dated rather than epoch value for the next argument.
	 */
	private Article saved(String path, boolean starred, long fetchedAgo, long readAgo) {
		long now = System.currentTimeMillis();
		Date zero = new Date(0);
		Article article = new Article(107, new ArticleLink("http://www.bbc.co.uk/news/j63-" + path), new Segment[] {new Segment("Text", Size.MEDIUM)},
				path, "", "", "", zero, starred ? 0 : -1, starred ? new Date(now - fetchedAgo) : zero, new Date(now - fetchedAgo), zero, 0,
				readAgo > 0 ? new Date(now - readAgo) : zero, zero, new Date(now - fetchedAgo));
		ReaderDatabase db = ReaderDatabase.openWritable(app);
		db.saveArticle(article);
		ReaderDatabase.release(db);
		return article;
	}

	@Test
	public void j63_cacheMaintenanceOnResumeOfTheStartPage() throws Exception {
		// hour is 3,600,000 ms and day is 86,400,000. Since hour is a long, 100 * day =
		// 8,640,000,000 does not overflow.
		long hour = 3600000L, day = 24 * hour;
		Article unread = saved("unread", false, 3 * hour, 0), starred = saved("starred", true, 3 * hour, 0);
		Article read = saved("read", false, 3 * hour, 3 * hour), ancient = saved("ancient", false, 100 * day, 100 * day);
		// The throttle allows one run a minute per process; other tests in this JVM may have used it.
		Field last = BackgroundTasks.class.getDeclaredField("lastCleanup");
		last.setAccessible(true);
		// Epoch 0 makes the last run look long past, so the throttle lets this one through.
		last.set(null, new Date(0));
		Robolectric.buildActivity(MainActivity.class).setup();
		// Only the ancient article is waited on. By then the 3-hour-old unread one is dropped too,
		// the starred one keeps its download, and the read one stays in history but loses its
		// text.
		waitFor(() -> !stored(ancient.getSource()).isKept());
		assertFalse(stored(unread.getSource()).isKept());
		assertTrue(stored(starred.getSource()).isDownloaded());
		assertTrue(stored(read.getSource()).isInHistory());
		assertFalse(stored(read.getSource()).isDownloaded());
	}

	@Test
	public void j64_wikipediaDigestIsFetchedStoredAndShown() throws Exception {
		try (TestWeb web = new TestWeb().withHttps()) {
			web.html("https://sv.wikipedia.org/wiki/Dagens_Nyheter", "<html><body><div id=\"mw-content-text\">"
					+ "<p>Dagens Nyheter är en svensk dagstidning.</p><p>Den grundades 1864.</p></div></body></html>");
			// Starting MainActivity asks for the digest; runHtmlParser below runs that request.
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			BooleanSupplier digest = () -> {
				ReaderDatabase db = ReaderDatabase.openReadable(app);
				// The id 102 here is also the tag of the view clicked in SelectNewspapers.
				Digest found = db.findWikipedia(102);
				ReaderDatabase.release(db);
				return found.isValid();
			};
			runHtmlParser(digest);
			assertTrue(web.requests.contains("sv.wikipedia.org/wiki/Dagens_Nyheter"));

			SelectNewspapers select = Robolectric.buildActivity(SelectNewspapers.class, new Intent(main, SelectNewspapers.class)).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			select.getWindow().getDecorView().findViewWithTag("102").performClick();
			AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			String shown = ((TextView) info.findViewById(R.id.wikipediaTxt)).getText().toString();
			assertTrue(shown, shown.contains("Dagens Nyheter är en svensk dagstidning.") && shown.contains("Den grundades 1864."));
		}
	}

	@Test
	public void j65_pinchZoomIsLockedSixSecondsAfterTheLastStartOnceTheSizeRests() throws Exception {
		// In this mode the always_aa menu item unlocks pinch zoom and shows the unlocked toast.
		new Settings(app).setTextSizeMode(TextSizeMode.ACTIVATABLE_PINCH_ZOOM);
		Intent open = new Intent(app, ArticleActivity.class).putExtra(app.getPackageName() + ".ArticleUri", "http://www.bbc.co.uk/news/j65-zoom")
				.putExtra(app.getPackageName() + ".ArticleLinkText", "Storm");
		try (TestWeb web = new TestWeb()) {
			ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
			article.onOptionsItemSelected(new RoboMenuItem(R.id.always_aa));
			assertTrue(new Settings(app).isPinchZoomEnabled());
			assertEquals(app.getString(R.string.undobar_zoom_unlocked), ShadowToast.getTextOfLatestToast());

			ServiceController<ZoomTimeoutService> timeout = Robolectric.buildService(ZoomTimeoutService.class, started(ZoomTimeoutService.class)).create().startCommand(0, 1);
			// Two starts 4 s apart, then 4 s more. That is 8 s after the first start but only 4 s
			// after the second, and zoom is still open, so the count restarts at each start.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			timeout.startCommand(0, 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertTrue(new Settings(app).isPinchZoomEnabled());
			// A size changed under 3 s ago keeps zoom open for another 3 s.
			new Settings(app).setTextSize(24f);
			// This is 6 s after the last start, but the size changed only 2 s ago, so zoom stays
			// open.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertTrue(new Settings(app).isPinchZoomEnabled());
			// The real sleep plus 3 s of looper time put the size change past its 3 s window,
			// whichever clock measures it. Zoom then locks and shows the locked toast.
			Thread.sleep(3100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertFalse(new Settings(app).isPinchZoomEnabled());
			assertEquals(app.getString(R.string.undobar_zoom_locked), ShadowToast.getTextOfLatestToast());
		}
	}
}
