/*
 * Tests the article screen under Robolectric against pages served by TestWeb. Each test registers
 * pages, then open builds ArticleActivity from the extras the headlines send, and runParser drives
 * HtmlParserService until the queued pages are reported fetched. Checks then read the rows an
 * ArticleFragment shows, the stored Article, started intents, the clipboard, toasts and dialogs.
 * Touch helpers send MotionEvents and advance the paused main looper by fixed times, so taps, long
 * presses and swipes depend on those durations. After each test, SpeechTestData.settleWorkers is
 * called.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.TestWeb;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.dlg.TextSizeDialog;
import com.torririo.app.dlg.ZoomChangeCallback;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.model.Article;
import com.torririo.app.service.HtmlParserService;
import com.torririo.app.settings.HistoryMode;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.ArticleLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The article pages (J35-J46), opened with the intent the headlines send, pages served by TestWeb. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

	@org.junit.After
	public void settleWorkers() throws Exception {
		// As an @After method it runs after every test, whether it passed or failed.
		com.torririo.app.activity.SpeechTestData.settleWorkers();
	}

	/**
	 * P prefixes every intent extra key. A and B end in 1 and 2, which open turns into the
	 * headline titles "Headline 1" and "Headline 2".
	 */
	static final String P = "com.torririo.app.", A = "http://www.dn.se/nyheter/a-1", B = "http://www.dn.se/nyheter/b-2";
	final Context app = RuntimeEnvironment.getApplication();

	static String dn(String title, String... paras) {
		// Builds a page with a suffixed title, an h1 headline, a lead div and a body div with one
		// paragraph per argument. The parsed headline and lead come from these parts.
		StringBuilder b = new StringBuilder("<html><head><title>" + title + " - DN.SE</title></head><body><div id=\"article-content\"><h1>"
				+ title + "</h1><div class=\"article-preamble-txt\">Lead of " + title + "</div><div id=\"contentBody\">");
		// Paragraph strings go in unescaped, so they may hold markup such as the links j41 uses.
		for (String p : paras) b.append("<p>").append(p).append("</p>");
		return b.append("</div></div></body></html>").toString();
	}

	/** Opens the article page as HeadlinesActivity does (Navigator.openArticleInFeed) and lets the fetch it starts run. */
	ArticleActivity open(String... uris) throws Exception {
		ReaderDatabase db = ReaderDatabase.openReadable(app);
		// The feed with the site's RSS address must already be in the database; its id becomes the
		// FeedId extra.
		int feedId = db.findFeedByUri(new ArticleLink("http://www.dn.se/nyheter/rss/")).getId();
		ReaderDatabase.release(db);
		ArrayList<String> titles = new ArrayList<>();
		// Each address's last character names its headline: A ends in '1', so its title is
		// "Headline 1". The title strip and the error page show this title before or without the
		// article.
		for (String u : uris) titles.add("Headline " + u.charAt(u.length() - 1));
		Intent intent = new Intent(app, ArticleActivity.class).putExtra(P + "HeadlineListType", ListSource.FEED.ordinal())
				.putExtra(P + "FeedId", feedId).putExtra(P + "ArticleUri", uris[0])
				.putStringArrayListExtra(P + "ArticleUriList", new ArrayList<>(Arrays.asList(uris)))
				.putStringArrayListExtra(P + "ArticleTitleList", titles);
		// setup takes the activity through create, start and resume, during which it queues the
		// fetches that runParser then carries out.
		ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		runParser();
		return activity;
	}

	/** Runs HtmlParserService with each intent the app started, waits for ArticleFetched of each queued page and for its threads to end, and delivers it. */
	static void runParser() throws Exception {
		ArrayList<String> queued = new ArrayList<>();
		// Notes which of A and B are pending before the service runs, so the wait below covers
		// exactly the pages queued.
		for (String u : new String[] {A, B}) if (HtmlParserService.isPending(new ArticleLink(u))) queued.add(u);
		// Broadcasts sent before this point are skipped when looking for results, so an earlier
		// runParser's results do not count.
		int from = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		Intent started;
		// Drains every started service intent. Only HtmlParserService intents are run, each
		// through create and startCommand; the rest are dropped.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(HtmlParserService.class.getName())) {
				Robolectric.buildService(HtmlParserService.class, started).create().startCommand(0, 1);
			}
		}
		// Polls up to 200 times with 50 ms sleeps, about 10 s in all, idling the main looper each
		// round so results posted to it are handled. When time runs out it returns without
		// failing, and the test's own assertions report what is missing.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			ArrayList<String> fetched = new ArrayList<>();
			for (Intent b : sent.subList(from, sent.size())) fetched.add(b.getStringExtra(P + "FetchedUri"));
			// Done once every queued address appears as a FetchedUri extra and SpeechTestData
			// reports no worker running.
			if (fetched.containsAll(queued) && !SpeechTestData.workersRunning()) break;
			Thread.sleep(50);
		}
		// A final 100 ms of looper time lets the views update from the delivered results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static String shown(ArticleFragment f) {
		StringBuilder out = new StringBuilder();
		// Reads only the rows currently present as children of zoomListView, one line per
		// non-empty row.
		for (int i = 0; i < f.zoomListView.getChildCount(); i++) {
			TextView t = f.zoomListView.getChildAt(i).findViewById(R.id.textView);
			if (t.getText().length() > 0) out.append(t.getText()).append('\n');
		}
		return out.toString();
	}

	static TextView row(ArticleFragment f, String text) {
		for (int i = 0; i < f.zoomListView.getChildCount(); i++) {
			TextView t = f.zoomListView.getChildAt(i).findViewById(R.id.textView);
			if (t.getText().toString().contains(text)) return t;
		}
		// When no row matches, the failure message lists everything that is shown.
		throw new AssertionError(text + " not shown in " + shown(f));
	}

	/** Presses the start of a row's text; a hold of 1.2 s or more makes it a long press. */
	static void press(TextView t, long holdMs) {
		// A point one pixel inside the padding hits the first character, so a link at the start of
		// a paragraph is what gets pressed.
		float x = t.getTotalPaddingLeft() + 1, y = t.getTotalPaddingTop() + 1;
		long now = SystemClock.uptimeMillis();
		t.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The paused looper runs the press's timers only as its clock moves, so holdMs decides tap
		// or long press: 100 ms taps, 1300 ms long-presses.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
		t.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void swipeLeft(View pager) {
		long t0 = SystemClock.uptimeMillis();
		// Drags from 90% to 10% of the width in eight moves, each 10% of the width and 8 ms apart,
		// and lifts at 64 ms. The 700 ms of looper time afterwards lets the page scroll settle.
		float w = pager.getWidth(), y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 0.9f * w, y, 0));
		for (int i = 1; i <= 8; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 8 * i, MotionEvent.ACTION_MOVE, (0.9f - 0.1f * i) * w, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 64, MotionEvent.ACTION_UP, 0.1f * w, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
	}

	static Article stored(Context context, String uri) {
		// Returns whatever the database holds for the address; tests read it after actions to see
		// the stored state.
		ReaderDatabase db = ReaderDatabase.openReadable(context);
		Article article = db.findArticleByUri(new ArticleLink(uri));
		ReaderDatabase.release(db);
		return article;
	}

	@Test
	public void j35_openAndPageThroughArticles() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Alpha one.")).html(B, dn("Second story", "Beta one."));
			ArticleActivity activity = open(A, B);
			// Both top titles come from the feed named in the intent, not from the article.
			assertEquals("Dagens Nyheter", ((TextView) activity.findViewById(R.id.topTitle1)).getText().toString());
			assertEquals("Toppnyheter", ((TextView) activity.findViewById(R.id.topTitle2)).getText().toString());
			assertTrue(shown(activity.currentFragment()).contains("First story"));
			TextView strip = activity.findViewById(R.id.pagerTitleStrip);
			assertEquals(strip.getHeight(), activity.findViewById(R.id.pagerTitleStripBackground).getHeight());
			// Before any swipe, the strip shows the title from the intent's list; after moving to
			// B, it shows the fetched headline.
			assertEquals("Headline 1", strip.getText().toString());
			swipeLeft(activity.pager);
			assertEquals(1, activity.currentIndex);
			assertTrue(shown(activity.currentFragment()).contains("Beta one."));
			assertEquals("Second story", strip.getText().toString());
			shadowOf(activity).clickMenuItem(android.R.id.home);
			shadowOf(Looper.getMainLooper()).idle();
			// Choosing home finishes the activity.
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void j36_storedArticleShownWithoutFetch() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Alpha one."));
			// The first open fetches and stores A. Clearing the log after finish lets the empty
			// log prove the second open read A from the database alone.
			open(A).finish();
			web.requests.clear();
			ArticleActivity again = open(A);
			String text = shown(again.currentFragment());
			assertTrue(text, text.startsWith("Dagens Nyheter\nFirst story\nLead of First story\nAlpha one.\nDownloaded"));
			assertTrue(text.contains("Copyright Dagens Nyheter"));
			assertEquals("[]", web.requests.toString());
		}
	}

	@Test
	public void j37_fetchedArticleIsStoredKeepingItsStar() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Alpha one."));
			ReaderDatabase db = ReaderDatabase.openWritable(app);
			// The star is set before any fetch, and the check after parsing is that storing the
			// fetched page keeps it.
			db.starArticle(new ArticleLink(A));
			ReaderDatabase.release(db);
			// Queues the parse directly through Navigator, with no activity involved.
			com.torririo.app.util.Navigator.queueHtmlParsing(app, new ArticleLink(A));
			runParser();
			Article article = stored(app, A);
			assertTrue(article.isDownloaded());
			assertTrue(article.isStarred());
			assertEquals("First story", article.getTitle());
			// The last segment holds the page's last paragraph.
			assertEquals("Alpha one.", article.getSegments()[article.getSegments().length - 1].text);
		}
	}

	@Test
	public void j38_reloadShowsTheNewVersion() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Old text."));
			ArticleActivity activity = open(A);
			// Changes the served page, while the activity still shows the stored old version until
			// reload.
			web.html(A, dn("First story", "New text."));
			shadowOf(activity).clickMenuItem(R.id.never_reload);
			// The progress bar shows as soon as reload is chosen, before any parse has run.
			assertTrue(activity.currentFragment().progressBar.getVisibility() == View.VISIBLE);
			runParser();
			String text = shown(activity.currentFragment());
			assertTrue(text, text.contains("New text.") && !text.contains("Old text."));
		}
	}

	@Test
	public void j39_openedArticleGoesToHistory() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Alpha one."));
			open(A);
			// The last-read time is stored after opening, not during it, so this polls up to 100
			// times at 50 ms for a non-zero time before checking history.
			for (int i = 0; i < 100 && stored(app, A).getLastRead().getTime() == 0; i++) Thread.sleep(50);
			assertTrue(stored(app, A).isInHistory());
			ReaderDatabase db = ReaderDatabase.openReadable(app);
			assertEquals(A, db.listHistoryArticles(-1, HistoryMode.REALLY_READ, 0, 10).get(0).getSource().toString());
			ReaderDatabase.release(db);
		}
	}

	@Test
	public void j40_starAndUnstarWithUndo() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Alpha one."));
			ArticleActivity activity = open(A);
			shadowOf(activity).clickMenuItem(R.id.always_star_add);
			assertEquals("1 star added", ((TextView) activity.findViewById(R.id.undobar_message)).getText().toString());
			// The star gives the article a collection id of 0 or more.
			int order = stored(app, A).getCollectionId();
			assertTrue(order >= 0);
			activity.findViewById(R.id.undobar_button).performClick();
			assertFalse(stored(app, A).isStarred());
			shadowOf(activity).clickMenuItem(R.id.always_star_add);
			// The id from the second star is kept, so the undo of the removal can be checked
			// against it.
			order = stored(app, A).getCollectionId();
			shadowOf(activity).clickMenuItem(R.id.always_star_delete);
			assertEquals("1 star removed", ((TextView) activity.findViewById(R.id.undobar_message)).getText().toString());
			assertFalse(stored(app, A).isStarred());
			activity.findViewById(R.id.undobar_button).performClick();
			// Undoing a removal must restore the same collection id, not assign a new one.
			assertEquals(order, stored(app, A).getCollectionId());
		}
	}

	@Test
	public void j41_linksOpenInAppInBrowserOrCopied() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "<a href=\"/nyheter/c-3\">More news</a> here.", "<a href=\"http://example.com/x\">Elsewhere</a> too."));
			ArticleActivity activity = open(A);
			// A short press on a relative link to the same site opens another ArticleActivity,
			// with the href resolved against the article's host.
			press(row(activity.currentFragment(), "More news"), 100);
			Intent inApp = shadowOf(activity).getNextStartedActivity();
			assertEquals(ArticleActivity.class.getName(), inApp.getComponent().getClassName());
			assertEquals("http://www.dn.se/nyheter/c-3", inApp.getStringExtra(P + "ArticleUri"));
			TextView t = row(activity.currentFragment(), "Elsewhere");
			press(t, 100);
			// A link to another site leaves the app as an ACTION_VIEW intent with the link as its
			// data.
			Intent browser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("http://example.com/x", browser.getDataString());
			// 1300 ms passes the 1.2 s long-press threshold and opens the context menu; its
			// copy-link item is then chosen by id.
			press(t, 1300);
			activity.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.never_copy_link));
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals("http://example.com/x", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
			assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void j42_copyParagraphAndArticle() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Alpha one.", "Alpha two."));
			ArticleActivity activity = open(A);
			// a press that a parent cancels is no long press
			TextView two = row(activity.currentFragment(), "Alpha two.");
			long now = SystemClock.uptimeMillis();
			two.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, two.getTotalPaddingLeft() + 1, two.getTotalPaddingTop() + 1, 0));
			// The CANCEL arrives 10 ms after DOWN. Even after 1300 ms of looper time,
			// contextPosition stays -1, meaning no row was taken for a context menu.
			two.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_CANCEL, two.getTotalPaddingLeft() + 2, two.getTotalPaddingTop() + 1, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
			assertEquals(-1, activity.contextPosition);
			press(row(activity.currentFragment(), "Alpha two."), 1300);
			activity.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.never_copy));
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// A copied paragraph gets the article headline as its clip label and holds only that
			// paragraph. A copied article holds the headline and every paragraph.
			assertEquals("First story", clipboard.getPrimaryClipDescription().getLabel().toString());
			assertEquals("Alpha two.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
			assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
			activity.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.never_copy_article));
			String all = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
			assertTrue(all, all.contains("First story") && all.contains("Alpha one.") && all.contains("Alpha two."));
		}
	}

	@Test
	public void j43_shareAndAboutArticle() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Alpha one."));
			ArticleActivity activity = open(A);
			shadowOf(activity).clickMenuItem(R.id.ifroom_share);
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			// Share goes through a chooser, and the SEND intent inside carries the headline, a
			// newline and the article address.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("First story\n" + A, send.getStringExtra(Intent.EXTRA_TEXT));
			shadowOf(activity).clickMenuItem(R.id.never_about_article);
			View about = ShadowDialog.getLatestDialog().findViewById(R.id.articleTitle);
			assertEquals("First story", ((TextView) about).getText().toString());
		}
	}

	@Test
	public void j44_translateSendsTextToTranslateApp() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Alpha one."));
			ArticleActivity activity = open(A);
			shadowOf(activity).clickMenuItem(R.id.never_translate);
			Intent translate = shadowOf(activity).getNextStartedActivity();
			// Translation goes straight to a named activity of the translate app, with the same
			// text in two extras.
			assertEquals("com.google.android.apps.translate.TranslateActivity", translate.getComponent().getClassName());
			String text = translate.getStringExtra("key_text_input");
			assertTrue(text, text.contains("First story") && text.contains("Alpha one."));
			assertEquals(text, translate.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void j45_openInBrowser() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Alpha one."));
			ArticleActivity activity = open(A);
			shadowOf(activity).clickMenuItem(R.id.never_open_in_browser);
			// Opening in the browser sends the article address itself, not a parsed copy.
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(A, view.getDataString());
		}
	}

	@Test
	public void j46_displayControls() throws Exception {
		// Committed before open, so the values are stored when the activity is created.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("textsize_setting", 2).putBoolean("typeface_is_switchable", true).commit();
		try (TestWeb web = new TestWeb()) {
			web.html(A, dn("First story", "Alpha one.")).html(B, dn("Second story", "Beta one."));
			ArticleActivity activity = open(A, B);
			// The second, not current, fragment is checked, so each display change must reach
			// every open page.
			ArticleFragment second = activity.articleFragments.get(new ArticleLink(B));
			shadowOf(activity).clickMenuItem(R.id.always_is_day);
			// 0xFF000000 is opaque black.
			assertEquals(0xFF000000, ((ColorDrawable) second.zoomListView.getBackground()).getColor());
			shadowOf(activity).clickMenuItem(R.id.always_aa);
			((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.textsizeSeekBar)).setProgress(72);
			// Progress 72 gives text size 36, the same pair textSizeSliderRule checks from the
			// other side.
			assertEquals(36f, second.zoomListView.getZoomLevel(), 0.01f);
			shadowOf(activity).clickMenuItem(R.id.ifroom_is_sans);
			assertEquals("Serif", ShadowToast.getTextOfLatestToast());
			shadowOf(activity).clickMenuItem(R.id.never_settings);
			assertEquals(UserSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void unreachableOrOfflinePageAndRetry() throws Exception {
		try (TestWeb web = new TestWeb()) {
			// Nothing is served for A, so the fetch gets 404. The fragment shows error rows with
			// the feed name and the headline title from the intent.
			ArticleActivity activity = open(A);
			String text = shown(activity.currentFragment());
			assertTrue(text, text.startsWith("Sidan kunde inte nås\nDagens Nyheter\nHeadline 1"));
			assertTrue(text, text.contains("Try again\nTry to open it in the browser"));
			// The browser row opens the article address as an ACTION_VIEW intent.
			press(row(activity.currentFragment(), "Try to open it"), 100);
			assertEquals(A, shadowOf(activity).getNextStartedActivity().getDataString());
			web.html(A, dn("First story", "Alpha one."));
			// Once the page is registered, Try again queues a new fetch that runParser carries
			// out.
			press(row(activity.currentFragment(), "Try again"), 100);
			runParser();
			text = shown(activity.currentFragment());
			assertTrue(text, text.contains("Alpha one."));
			// With no active network, reload shows a toast instead of fetching.
			shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			shadowOf(activity).clickMenuItem(R.id.never_reload);
			assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
			ArticleActivity offline = open(B);
			// Opened offline, the page leads with the offline line and offers only Try again, with
			// no browser row.
			assertEquals("No internet connection\n\nSidan kunde inte nås\nDagens Nyheter\nHeadline 2\n\u00a0\nTry again\n", shown(offline.currentFragment()));
		}
	}

	@Test
	public void translateWithoutTextOrTranslateApp() throws Exception {
		try (TestWeb web = new TestWeb()) {
			// A has no page, so there is no text to translate and only a toast results.
			ArticleActivity activity = open(A);
			shadowOf(activity).clickMenuItem(R.id.never_translate);
			assertEquals("The article cannot be translated", ShadowToast.getTextOfLatestToast());
			web.html(B, dn("Second story", "Beta one."));
			activity = open(B);
			Intent store = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.translate"));
			android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
			browser.activityInfo = new android.content.pm.ActivityInfo();
			browser.activityInfo.packageName = browser.activityInfo.name = "browser";
			// Only the store page address resolves, to an activity named browser.
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, browser);
			// With activity checking on, starting an intent that nothing resolves throws, so the
			// translate app's intent fails and the store page is opened instead. finally turns
			// checking off again for later tests.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			try {
				shadowOf(activity).clickMenuItem(R.id.never_translate);
			} finally {
				shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
			}
			assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
		}
	}

	@Test
	public void textSizeSliderRule() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A stored size of 36 opens the dialog at progress 72.
		new Settings(activity).setTextSize(36f);
		ArrayList<Float> sizes = new ArrayList<>();
		new TextSizeDialog(activity, new ZoomChangeCallback() {
			public void onTextSizeChanged(float size) { sizes.add(size); }
			public void onDismissed() { }
		}).show();
		SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.textsizeSeekBar);
		assertEquals(72, bar.getProgress());
		// Each change calls onTextSizeChanged once: progress 0 gives 11, 29 gives 13.9, 30 gives
		// 14, 71 gives 34.5 and 100 gives 106. Steps are small at the low end and larger above.
		for (int level : new int[] {0, 29, 30, 71, 100}) bar.setProgress(level);
		assertArrayEquals(new float[] {11f, 13.9f, 14f, 34.5f, 106f}, new float[] {sizes.get(0), sizes.get(1), sizes.get(2), sizes.get(3), sizes.get(4)}, 0.001f);
		Settings settings = new Settings(activity);
		// Stored sizes are held to the range 11 through 106: 5 reads back as 11 and 200 as 106.
		settings.setTextSize(5f);
		assertEquals(11f, new Settings(activity).getTextSize(), 0f);
		settings.setTextSize(200f);
		assertEquals(106f, new Settings(activity).getTextSize(), 0f);
	}
}
