/*
 * Drives HeadlinesActivity under Robolectric through whole user flows: a local TestWeb serves RSS
 * for the two feeds of newspaper 102, a test opens the activity by intent, runs the
 * RssParserService it started, then checks what the list adapter renders and what ReaderDatabase
 * holds. Helpers build RSS, seed and read the database (releasing every handle they open), and
 * simulate taps, long presses, swipes, menu picks and contextual action bar items, each followed
 * by idling the main looper so posted work runs. All tests share the application's database,
 * preferences and started-service queue, so runServices drains that queue and the after-hook
 * settles workers before the next test. The usual order is to register web content and store the
 * feeds, open, run services, then act and assert.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirelia.widget.ViewIds;
import com.torririo.app.R;
import com.torririo.app.TestWeb;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.headlines.ListRow;
import com.torririo.app.model.Article;
import com.torririo.app.model.FeedEntry;
import com.torririo.app.service.RssParserService;
import com.torririo.app.service.SaxXmlShadow;
import com.torririo.app.service.TtsService;
import com.torririo.app.util.ArticleLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test creates its own TestWeb in try-with-resources, so the served feeds are closed even
 * when an assertion fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SaxXmlShadow.class)
public class HeadlinesJobsTest {

	/**
	 * As a JUnit After hook this runs after every test, passed or failed, before the next one
	 * touches the shared database.
	 */
	@org.junit.After
	public void settleWorkers() throws Exception {
		com.torririo.app.activity.SpeechTestData.settleWorkers();
	}

	/**
	 * TOP and LATEST are the two feed addresses the test web serves and runServices polls; A1 and
	 * A2 are the first feed's article links as loaded builds it.
	 */
	static final String TOP = "http://www.dn.se/nyheter/rss/", LATEST = "http://www.dn.se/rss/senaste-nytt";
	static final String A1 = "http://www.dn.se/a1", A2 = "http://www.dn.se/a2";
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every intent extra the tests set or read is keyed by this package name plus a suffix such as
	 * ".FeedId".
	 */
	final String pkg = app.getPackageName();

	/**
	 * Takes alternating title and link arguments and needs an even count, since each pass reads
	 * items[i + 1]; for example rss("X", u) yields one item titled X linking to u whose
	 * description is "Om X". Every item gets the same pubDate, so every headline row shows the
	 * same date line before its description.
	 */
	static String rss(String... items) {
		StringBuilder s = new StringBuilder("<rss><channel><title>DN</title>");
		for (int i = 0; i < items.length; i += 2) {
			s.append("<item><title>").append(items[i]).append("</title><link>").append(items[i + 1]).append("</link><description>Om ")
				.append(items[i]).append("</description><pubDate>Mon, 02 Jan 2023 10:00:00 +0100</pubDate></item>");
		}
		return s.append("</channel></rss>").toString();
	}

	/**
	 * Advances the main looper's clock by ms and runs everything due in that span, which is what
	 * lets delayed posts such as the long-press timeout fire.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Every caller pairs this with ReaderDatabase.release on the same handle, as article, feedId,
	 * twoFeeds and the tests do.
	 */
	static ReaderDatabase db() {
		return ReaderDatabase.openWritable(RuntimeEnvironment.getApplication());
	}

	static Article article(String url) {
		ReaderDatabase db = db();
		Article a = db.findArticleByUri(new ArticleLink(url));
		ReaderDatabase.release(db);
		return a;
	}

	/**
	 * Resolves a feed's stored id from its address; tests pass it as the FeedId extra so the
	 * activity opens on that feed.
	 */
	static int feedId(String url) {
		ReaderDatabase db = db();
		int id = db.findFeedByUri(new ArticleLink(url)).getId();
		ReaderDatabase.release(db);
		return id;
	}

	/** DN shows two feeds, as SortFeeds stores them. */
	static void twoFeeds() {
		// Positions 0 and 1 set the tab order; the last argument is true for both here, while the
		// configure test stores false for the first feed before returning a result.
		List<FeedEntry> entries = new ArrayList<>();
		entries.add(new FeedEntry("Toppnyheter", 102, 0, true));
		entries.add(new FeedEntry("Senaste nytt", 102, 1, true));
		ReaderDatabase db = db();
		db.replaceSortedFeeds(102, entries);
		ReaderDatabase.release(db);
	}

	/**
	 * type 1 opens a newspaper list on feedId, while the tests open types 2 and 3 with -1 and
	 * expect the titles Starred and History. setup drives the lifecycle through resume, and the
	 * 700 ms idle lets posted UI work finish before any view is read.
	 */
	HeadlinesActivity open(int type, int feedId) {
		Intent intent = new Intent(app, HeadlinesActivity.class).putExtra(pkg + ".HeadlineListType", type).putExtra(pkg + ".FeedId", feedId);
		HeadlinesActivity a = Robolectric.buildActivity(HeadlinesActivity.class, intent).setup().get();
		idle(700);
		return a;
	}

	/** Runs the feed service the app started, waits for its workers, then for the lists' refresh. */
	static List<Intent> runServices() throws Exception {
		// Drains every service start recorded so far and returns them all, but only
		// RssParserService is actually created and started; others such as TtsService are just
		// collected for assertions.
		List<Intent> started = new ArrayList<>();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; started.add(i)) {
			if (i.getComponent().getClassName().equals(RssParserService.class.getName())) {
				Robolectric.buildService(RssParserService.class, i).create().startCommand(0, 1);
			}
		}
		// Polls at most 100 times, 100 ms apart, so about ten seconds, while either feed is still
		// pending, idling the main looper each round so results posted back from workers get
		// delivered.
		for (int n = 0; n < 100 && (RssParserService.isPending(new ArticleLink(TOP)) || RssParserService.isPending(new ArticleLink(LATEST))); n++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The extra sleep and idle give the lists time to refresh from the stored articles after
		// the fetch ends.
		Thread.sleep(300);
		idle(700);
		return started;
	}

	/** DN's first feed, fetched from the test web: A1 and A2 under two titles. */
	HeadlinesActivity loaded(TestWeb web) throws Exception {
		// Web content and feeds must be in place before open, because the fetch that runServices
		// completes is started by opening the activity.
		web.rss(TOP, rss("Regn i Stockholm", A1, "Sol i Malmo", A2));
		web.rss(LATEST, rss("Snabbt", "http://www.dn.se/b1"));
		twoFeeds();
		HeadlinesActivity a = open(1, feedId(TOP));
		runServices();
		return a;
	}

	static HeadlinesFragment page(HeadlinesActivity a) {
		// The fragment of the tab on screen; every row, tap and CAB helper acts on this page only.
		return a.pages.get(a.currentPosition);
	}

	/** The rows as the list shows them: visible texts joined by '|', '*' for the star icon. */
	static List<String> rows(HeadlinesActivity a) {
		HeadlinesFragment page = page(a);
		List<String> out = new ArrayList<>();
		// Each row is built from a fresh adapter view rather than an on-screen child, so rows
		// scrolled out of view are read too; the tests read row 1 as the status line and row 2 as
		// the first headline.
		ListAdapter adapter = page.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, page.listView);
			StringBuilder s = new StringBuilder();
			// Only visible text views count, each followed by '|', so a headline with title and
			// description reads "Title|date Om Title|", with '*' appended when the star image is
			// visible.
			for (int id : new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4}) {
				TextView t = v.findViewById(id);
				if (t.getVisibility() == View.VISIBLE) s.append(t.getText()).append('|');
			}
			if (v.findViewById(R.id.starImg).getVisibility() == View.VISIBLE) s.append('*');
			out.add(s.toString());
		}
		return out;
	}

	static int rowOf(HeadlinesActivity a, String text) {
		List<String> rows = rows(a);
		// Matches the first row containing text anywhere, so "Regn" finds the "Regn i Stockholm"
		// row; a miss fails the test and lists the rows seen.
		for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
		throw new AssertionError(text + " not in " + rows);
	}

	static View child(ListView list, int position) {
		// setSelection scrolls the row into view; getChildAt indexes only laid-out children, hence
		// the subtraction of the first visible position.
		list.setSelection(position);
		idle(50);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void touch(View v, int action, float x, float y) {
		// Down time and event time are both now, and the final 0 is the meta state, so no modifier
		// keys are held.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(HeadlinesActivity a, String text) {
		ListView list = page(a).listView;
		int p = rowOf(a, text);
		// Passes the row position as both position and id, so the list's item click listener fires
		// as for a real tap.
		list.performItemClick(child(list, p), p, p);
		idle(700);
	}

	static void longPress(HeadlinesActivity a, String text) {
		ListView list = page(a).listView;
		View row = child(list, rowOf(a, text));
		// Presses at x 20 in the row's vertical middle and holds past the long-press timeout,
		// letting the list's own long-press detection fire before the UP arrives; the tests expect
		// this to start or extend the selection.
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 20, y);
		idle(ViewConfiguration.getLongPressTimeout() + 200);
		touch(list, MotionEvent.ACTION_UP, 20, y);
		idle(700);
	}

	static ActionMode cab(HeadlinesActivity a) {
		// Null once the action mode has ended, which tests use to check that it closed.
		return page(a).actionMode;
	}

	static void cabItem(HeadlinesActivity a, int id) {
		// Fails the test if the action bar hides the item for the current selection, before
		// invoking it.
		assertTrue(cab(a).getMenu().findItem(id).isVisible());
		cab(a).getMenu().performIdentifierAction(id, 0);
		idle(700);
	}

	static void menu(Activity a, int id) {
		// Calls the handler directly with a fake item, so it runs whether or not the item is
		// currently shown in the options menu.
		a.onOptionsItemSelected(new RoboMenuItem(id));
		idle(700);
	}

	static String undoBar(Activity a) {
		View bar = a.findViewById(ViewIds._undobar);
		// Gives an empty string when the bar is missing or hidden, so asserting a message also
		// asserts that the bar is visible.
		return bar != null && bar.getVisibility() == View.VISIBLE ? ((TextView) a.findViewById(ViewIds.undobar_message)).getText().toString() : "";
	}

	static void undo(Activity a) {
		a.findViewById(ViewIds.undobar_button).performClick();
		idle(700);
	}

	static void swipe(View pager) {
		// Drags from 90% to 10% of the pager width in eight steps of 10%, 8 ms apart, all sharing
		// down time t0; the leftward drag moves to the next page.
		int w = pager.getWidth(), y = pager.getHeight() / 2;
		long t0 = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 0.9f * w, y, 0));
		for (int i = 1; i <= 8; i++) {
			idle(8);
			pager.dispatchTouchEvent(MotionEvent.obtain(t0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, (0.9f - 0.1f * i) * w, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.1f * w, y, 0));
		idle(700);
	}

	static String startedService(String className) {
		// Consumes the started-service queue up to and including the first match and returns the
		// class name, or null when none was started; starts after the match stay queued.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (i.getComponent().getClassName().equals(className)) return className;
		}
		return null;
	}

	@Test
	public void j19_newspaperHeadlinesInTabsWithSwipe() throws Exception {
		try (TestWeb web = new TestWeb()) {
			ReaderDatabase db = db();
			// A2 is starred before the feed loads, so its row is expected to carry the star.
			db.starArticle(new ArticleLink(A2));
			ReaderDatabase.release(db);
			web.rss(TOP, rss("Regn i Stockholm", A1, "Sol i Malmo", A2));
			web.rss(LATEST, rss("Snabbt", "http://www.dn.se/b1"));
			twoFeeds();
			HeadlinesActivity a = open(1, feedId(TOP));
			List<Intent> started = runServices();
			assertTrue(started.toString(), started.stream().anyMatch(i -> i.getComponent().getClassName().equals(TtsService.class.getName())));

			assertEquals("Dagens Nyheter", a.getActionBar().getTitle().toString());
			LinearLayout tabs = (LinearLayout) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
			assertEquals("Toppnyheter", ((TextView) tabs.getChildAt(0)).getText().toString());
			assertEquals("Senaste nytt", ((TextView) tabs.getChildAt(1)).getText().toString());
			List<String> rows = rows(a);
			// Row 1 is the status line, rows 2 and 3 the two headlines in feed order, and row 4
			// the footer.
			assertTrue(rows.get(1), rows.get(1).startsWith("Downloaded "));
			assertEquals("Regn i Stockholm|2 Jan 2023 Om Regn i Stockholm|", rows.get(2));
			assertEquals("Sol i Malmo|2 Jan 2023 Om Sol i Malmo|*", rows.get(3));
			assertTrue(rows.get(4), rows.get(4).contains("Copyright Dagens Nyheter"));

			// Swiping shows page 1, whose first headline is the latest feed's only item; clicking
			// the first tab then returns to page 0.
			swipe(a.findViewById(R.id.viewPager2));
			assertEquals(1, a.currentPosition);
			assertTrue(rows(a).toString(), rows(a).get(2).startsWith("Snabbt|"));
			((LinearLayout) tabs).getChildAt(0).performClick();
			idle(700);
			assertEquals(0, a.currentPosition);
		}
	}

	@Test
	public void j20_reloadRefetchesTheFeedOrSaysOffline() throws Exception {
		try (TestWeb web = new TestWeb()) {
			HeadlinesActivity a = loaded(web);
			// The web now serves a different item, so a reload must replace the headlines rather
			// than add to them.
			web.rss(TOP, rss("Ny rubrik", "http://www.dn.se/a3"));
			menu(a, R.id.never_reload);
			runServices();
			assertEquals("Ny rubrik|2 Jan 2023 Om Ny rubrik|", rows(a).get(2));

			// With no active network, the same reload item only shows a toast.
			shadowOf(a.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
			menu(a, R.id.never_reload);
			assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void j21_feedThatCannotBeFetchedOffersRetryAndBrowser() throws Exception {
		try (TestWeb web = new TestWeb()) {
			twoFeeds();
			// No content is registered for TOP here, so the fetch fails and the page shows an
			// error row, a retry row and a browser link.
			HeadlinesActivity a = open(1, feedId(TOP));
			runServices();
			List<String> rows = rows(a);
			assertEquals("Sidan kunde inte nås\nDagens Nyheter\nToppnyheter\n\u00a0|", rows.get(1));
			assertEquals("Try again|", rows.get(2));
			tap(a, "open it in the browser");
			Intent browser = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(TOP, browser.getDataString());

			// Registering the feed and tapping Try again starts a new fetch that runServices
			// completes.
			web.rss(TOP, rss("Regn i Stockholm", A1));
			tap(a, "Try again");
			runServices();
			assertTrue(rows(a).get(2).startsWith("Regn i Stockholm|"));
		}
	}

	@Test
	public void j22_tapOpensTheArticleWithTheListToSwipe() throws Exception {
		try (TestWeb web = new TestWeb()) {
			HeadlinesActivity a = loaded(web);
			tap(a, "Sol i Malmo");
			Intent open = shadowOf(a).getNextStartedActivity();
			assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(1, open.getIntExtra(pkg + ".HeadlineListType", -1));
			assertEquals(feedId(TOP), open.getIntExtra(pkg + ".FeedId", -1));
			assertEquals(A2, open.getStringExtra(pkg + ".ArticleUri"));
			// The article screen receives every headline's link and title in list order, so it can
			// page through them.
			assertEquals(List.of(A1, A2), open.getStringArrayListExtra(pkg + ".ArticleUriList"));
			assertEquals(List.of("Regn i Stockholm", "Sol i Malmo"), open.getStringArrayListExtra(pkg + ".ArticleTitleList"));
		}
	}

	@Test
	public void j23_longClickSelectsAndSelectAllFillsTheCab() throws Exception {
		try (TestWeb web = new TestWeb()) {
			HeadlinesActivity a = loaded(web);
			longPress(a, "Regn i Stockholm");
			// The first long press starts the action mode with one selected row, shown with a
			// check mark prefix.
			assertEquals("1 selected", cab(a).getTitle().toString());
			assertEquals(HeadlinesActivity.textStyle.textColor, page(a).articleList.getArticleRows().get(0).titleView.getCurrentTextColor());
			assertTrue(rows(a).get(rowOf(a, "Regn")).startsWith("\u2713 "));
			cabItem(a, R.id.never_select_all);
			assertEquals("2 selected", cab(a).getTitle().toString());
			// With every row selected, select all hides itself.
			assertFalse(cab(a).getMenu().findItem(R.id.never_select_all).isVisible());
			// Tapping each selected row deselects it; with none left the action mode ends and
			// every title keeps the normal text color.
			tap(a, "Regn i Stockholm");
			tap(a, "Sol i Malmo");
			assertNull(cab(a));
			for (ListRow row : page(a).articleList.getArticleRows()) {
				assertEquals(HeadlinesActivity.textStyle.textColor, row.titleView.getCurrentTextColor());
			}
		}
	}

	/** 'Star all' stars at once up to 50 unstarred headlines, and asks first about the number of headlines above that. */
	@Test
	public void starAllAsksFirstAboveFiftyUnstarred() throws Exception {
		try (TestWeb web = new TestWeb()) {
			HeadlinesActivity a = loaded(web);
			// 55 title and link pairs fill 110 slots, giving 55 headlines, more than the 50 that
			// can be starred without asking.
			String[] items = new String[110];
			for (int i = 0; i < 55; i++) {
				items[2 * i] = "Rubrik " + i;
				items[2 * i + 1] = "http://www.dn.se/m" + i;
			}
			web.rss(TOP, rss(items));
			menu(a, R.id.never_reload);
			runServices();
			menu(a, R.id.never_star_all);
			assertEquals("Add stars to 55 articles?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();

			ReaderDatabase db = db();
			// Starring five of them first leaves 50 unstarred, so star all now acts at once and
			// reports through the undo bar.
			for (int i = 0; i < 5; i++) db.starArticle(new ArticleLink("http://www.dn.se/m" + i));
			ReaderDatabase.release(db);
			menu(a, R.id.never_reload);
			runServices();
			menu(a, R.id.never_star_all);
			assertEquals("50 stars added", undoBar(a));
		}
	}

	@Test
	public void j25_starSelectedWithUndo() throws Exception {
		try (TestWeb web = new TestWeb()) {
			HeadlinesActivity a = loaded(web);
			longPress(a, "Regn i Stockholm");
			cabItem(a, R.id.always_star_add);
			assertEquals("1 star added", undoBar(a));
			assertTrue(article(A1).isStarred());
			assertTrue(rows(a).get(rowOf(a, "Regn")).endsWith("*"));
			// The test expects HtmlParserService among the services started after starring.
			assertNotNull(startedService("com.torririo.app.service.HtmlParserService"));
			undo(a);
			assertFalse(article(A1).isStarred());
			assertFalse(rows(a).get(rowOf(a, "Regn")).endsWith("*"));
		}
	}

	@Test
	public void j26_unstarSelectedWithUndo() throws Exception {
		try (TestWeb web = new TestWeb()) {
			ReaderDatabase db = db();
			db.starArticle(new ArticleLink(A1));
			ReaderDatabase.release(db);
			HeadlinesActivity a = loaded(web);
			longPress(a, "Regn i Stockholm");
			cabItem(a, R.id.always_star_delete);
			assertEquals("1 star removed", undoBar(a));
			assertFalse(article(A1).isStarred());
			// Undo is expected to restore the star and keep the stored display title.
			undo(a);
			assertTrue(article(A1).isStarred());
			assertEquals("Regn i Stockholm", article(A1).getDisplayTitle());
		}
	}

	@Test
	public void j27_markReadAndUnreadWithUndo() throws Exception {
		try (TestWeb web = new TestWeb()) {
			HeadlinesActivity a = loaded(web);
			longPress(a, "Regn i Stockholm");
			longPress(a, "Sol i Malmo");
			cabItem(a, R.id.never_mark_article_read);
			assertEquals("2 articles marked read", undoBar(a));
			// Marking read records a last-opened time; undo removes the article from the history
			// again.
			assertTrue(article(A1).getLastOpened().getTime() > 0);
			undo(a);
			assertFalse(article(A1).isInHistory());

			// Mark all read covers both headlines; then one selected headline is marked unread
			// while the other stays in the history.
			menu(a, R.id.never_mark_all_articles_read);
			assertEquals("2 articles marked read", undoBar(a));
			longPress(a, "Sol i Malmo");
			cabItem(a, R.id.never_mark_article_unread);
			assertEquals("1 article marked unread", undoBar(a));
			assertFalse(article(A2).isInHistory());
			assertTrue(article(A1).isInHistory());
		}
	}

	@Test
	public void j28_shareSelectedHeadlines() throws Exception {
		try (TestWeb web = new TestWeb()) {
			HeadlinesActivity a = loaded(web);
			longPress(a, "Regn i Stockholm");
			longPress(a, "Sol i Malmo");
			cabItem(a, R.id.never_share);
			Intent chooser = shadowOf(a).getNextStartedActivity();
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
			// One block per article, title then link, separated by a blank line, with the app name
			// as subject.
			assertEquals("Regn i Stockholm\n" + A1 + "\n\nSol i Malmo\n" + A2, send.getStringExtra(Intent.EXTRA_TEXT));
			assertNull(cab(a));
		}
	}

	@Test
	public void j29_singleSelectionOpensInBrowserAndAbout() throws Exception {
		try (TestWeb web = new TestWeb()) {
			HeadlinesActivity a = loaded(web);
			longPress(a, "Sol i Malmo");
			// Each CAB action ends selection mode, which is why every further action starts with a
			// new long press.
			cabItem(a, R.id.never_open_in_browser);
			Intent browser = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(A2, browser.getDataString());
			longPress(a, "Sol i Malmo");
			cabItem(a, R.id.never_about_article);
			assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
			longPress(a, "Sol i Malmo");
			cabItem(a, R.id.never_open);
			assertEquals(A2, shadowOf(a).getNextStartedActivity().getStringExtra(pkg + ".ArticleUri"));
		}
	}

	/** A1 marked read, A2 starred then really read: rows the app writes when the articles are used. */
	static void readAndStar() {
		ReaderDatabase db = db();
		// A1 is only marked read while A2 is starred and really read, which the history shows as
		// "Marked read" and "Read" rows.
		db.markMarkedRead(new ArticleLink(A1));
		db.starArticle(new ArticleLink(A2));
		db.markReallyRead(new ArticleLink(A2));
		ReaderDatabase.release(db);
	}

	@Test
	public void j30_starredListWithEditAndDeleteStars() throws Exception {
		try (TestWeb web = new TestWeb()) {
			loaded(web);
			ReaderDatabase db = db();
			db.starArticle(new ArticleLink(A1));
			db.starArticle(new ArticleLink(A2));
			ReaderDatabase.release(db);
			// Type 2 with no feed id opens the starred list; A2, starred last, is expected first.
			HeadlinesActivity a = open(2, -1);
			assertEquals("Starred", a.getActionBar().getTitle().toString());
			List<String> rows = rows(a);
			assertTrue(rows.toString(), rows.get(1).startsWith("Dagens Nyheter|Sol i Malmo|2 Jan 2023 Om Sol i Malmo|Starred "));
			assertTrue(rows.toString(), rows.get(2).startsWith("Dagens Nyheter|Regn i Stockholm|"));
			menu(a, R.id.never_edit);
			Intent edit = shadowOf(a).getNextStartedActivity();
			assertEquals(SortStarredArticles.class.getName(), edit.getComponent().getClassName());
			// The edit screen is started for a result with request code 3, so the list can refresh
			// when it returns.
			assertEquals(3, shadowOf(a).getNextStartedActivityForResult().requestCode);

			menu(a, R.id.never_delete_stars);
			assertEquals("2 stars removed", undoBar(a));
			// After removing all stars the list shows a single placeholder row; undo brings back
			// the header and both starred rows.
			assertEquals("No starred articles|", rows(a).get(1));
			undo(a);
			assertEquals(3, rows(a).size());
		}
	}

	@Test
	public void j31_historyListFilterAndTrashWithUndo() throws Exception {
		try (TestWeb web = new TestWeb()) {
			loaded(web);
			readAndStar();
			HeadlinesActivity a = open(3, -1);
			assertEquals("History", a.getActionBar().getTitle().toString());
			assertEquals(3, rows(a).size());
			menu(a, R.id.always_filter);
			android.app.AlertDialog filter = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Show", shadowOf(filter).getTitle().toString());
			// Clicks the marked-read checkbox and confirms with the neutral button; the list then
			// groups entries under a Today header.
			filter.findViewById(R.id.markedReadCheckbox).performClick();
			filter.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
			idle(700);
			List<String> rows = rows(a);
			assertEquals("Today|", rows.get(1));
			assertTrue(rows.toString(), rows.get(2).matches("Dagens Nyheter\\|Sol i Malmo\\|Read .*"));
			assertTrue(rows.toString(), rows.get(3).matches("Dagens Nyheter\\|Regn i Stockholm\\|Marked read .*"));

			longPress(a, "Sol i Malmo");
			cabItem(a, R.id.always_trashbin);
			assertEquals("1 article deleted from the history", undoBar(a));
			assertFalse(article(A2).isInHistory());
			assertTrue(article(A2).isStarred());
			// Trashing removes A2 from the history but keeps its star, and the row count stays 3.
			assertEquals(3, rows(a).size());
			undo(a);
			assertTrue(article(A2).isInHistory());
			assertTrue(rows(a).get(2).contains("Sol i Malmo"));
		}
	}

	@Test
	public void j32_dayNightTextSizeAndTypeface() throws Exception {
		// Preferences are committed before the activity is created, so it reads them on startup.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putBoolean("typeface_is_switchable", true).putInt("textsize_setting", 2).commit();
		try (TestWeb web = new TestWeb()) {
			HeadlinesActivity a = loaded(web);
			// textStyle is static, so the day and night colors are read from it before and after
			// the toggle.
			int day = HeadlinesActivity.textStyle.backgroundColor;
			menu(a, R.id.always_is_day);
			int night = HeadlinesActivity.textStyle.backgroundColor;
			assertNotEquals(day, night);
			View row = page(a).listView.getAdapter().getView(2, null, page(a).listView);
			assertEquals(night, ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor());

			menu(a, R.id.never_is_sans);
			assertEquals("Serif", ShadowToast.getTextOfLatestToast());

			menu(a, R.id.always_aa);
			android.app.AlertDialog size = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(size.isShowing());
			// The text size dialog's seek bar is found by type, since it has no id in this test.
			android.widget.SeekBar bar = (android.widget.SeekBar) find(size.getWindow().getDecorView(), android.widget.SeekBar.class);
			bar.setProgress(100);
			idle(100);
			assertEquals(106f, page(a).listView.getZoomLevel(), 0.01f);
			// After the wait the size dialog is expected to have closed with no further input.
			Thread.sleep(3600);
			idle(7100);
			assertFalse(size.isShowing());
		}
	}

	static View find(View v, Class<?> type) {
		// Depth-first, returning the first view of the type, the start view included, or null when
		// none matches.
		if (type.isInstance(v)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null) return f;
			}
		}
		return null;
	}

	@Test
	public void j33_configureOpensSortFeedsAndRestartsOnReturn() throws Exception {
		try (TestWeb web = new TestWeb()) {
			HeadlinesActivity a = loaded(web);
			menu(a, R.id.always_configure);
			Intent sort = shadowOf(a).getNextStartedActivity();
			assertEquals(SortFeeds.class.getName(), sort.getComponent().getClassName());
			assertEquals(102, sort.getIntExtra(pkg + ".NewspaperId", -1));
			// Stores a new configuration with the first feed's flag turned off before delivering
			// RESULT_OK, as the sort screen would on save.
			List<FeedEntry> entries = new ArrayList<>();
			entries.add(new FeedEntry("Toppnyheter", 102, 0, false));
			entries.add(new FeedEntry("Senaste nytt", 102, 1, true));
			ReaderDatabase db = db();
			db.replaceSortedFeeds(102, entries);
			ReaderDatabase.release(db);
			shadowOf(a).receiveResult(sort, Activity.RESULT_OK, new Intent());
			// On that result the activity starts itself again on the TOP feed and finishes.
			Intent restart = shadowOf(a).getNextStartedActivity();
			assertEquals(feedId(TOP), restart.getIntExtra(pkg + ".FeedId", -1));
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void j34_sortStarredDragRemoveAndSave() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.rss(TOP, rss("Regn i Stockholm", A1, "Sol i Malmo", A2, "Snö i Kiruna", "http://www.dn.se/a3"));
			twoFeeds();
			open(1, feedId(TOP));
			runServices();
			ReaderDatabase db = db();
			// Three starred articles; the sort screen lists the most recently starred one, a3, at
			// the top.
			for (String u : new String[] {A1, A2, "http://www.dn.se/a3"}) db.starArticle(new ArticleLink(u));
			ReaderDatabase.release(db);
			SortStarredArticles s = Robolectric.buildActivity(SortStarredArticles.class,
				new Intent(app, SortStarredArticles.class).putExtra(pkg + ".NewspaperId", 102)).setup().get();
			idle(100);
			ListView list = s.findViewById(android.R.id.list);
			assertEquals("Snö i Kiruna", ((TextView) list.getChildAt(0).findViewById(R.id.articleTitle)).getText().toString());
			View first = list.getChildAt(0), third = list.getChildAt(2);
			float y0 = first.getTop() + first.getHeight() / 2f, y2 = third.getTop() + third.getHeight() / 2f;
			// A long hold then moves to the third row's centre drags the top row there: starting
			// from a3, A2, A1, the order becomes A2, A1, a3.
			touch(list, MotionEvent.ACTION_DOWN, 50, y0);
			idle(ViewConfiguration.getLongPressTimeout() + 100);
			touch(list, MotionEvent.ACTION_MOVE, 50, (y0 + y2) / 2);
			touch(list, MotionEvent.ACTION_MOVE, 50, y2);
			touch(list, MotionEvent.ACTION_UP, 50, y2);
			idle(100);
			// The cross on the new top row removes A2 from the starred list, and OK saves the
			// order, so A1 must get a larger collection id than a3.
			list.getChildAt(0).findViewById(R.id.cross).performClick();
			idle(100);
			s.findViewById(R.id.okButton).performClick();
			assertTrue(s.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
			assertFalse(article(A2).isStarred());
			assertTrue(article(A1).getCollectionId() > article("http://www.dn.se/a3").getCollectionId());
		}
	}

	/** Each bulk menu action backs article_table up; undo restores it, and the rows stay usable. */
	@Test
	public void bulkMenuActionsUndoToTheOldState() throws Exception {
		try (TestWeb web = new TestWeb()) {
			// Runs before loaded, so A1 is already read and A2 already starred and read when the
			// feed is stored.
			readAndStar();
			HeadlinesActivity a = loaded(web);
			// Only A1 lacks a star, so star all reports one; undo removes A1's star and leaves
			// A2's.
			menu(a, R.id.never_star_all);
			assertEquals("1 star added", undoBar(a));
			assertTrue(article(A1).isStarred());
			undo(a);
			assertFalse(article(A1).isStarred());
			assertTrue(article(A2).isStarred());

			menu(a, R.id.never_mark_all_articles_unread);
			assertEquals("2 articles marked unread", undoBar(a));
			assertFalse(article(A2).isInHistory());
			undo(a);
			// Undo of mark all unread restores both the marked-read and really-read times.
			assertTrue(article(A1).getLastOpened().getTime() > 0);
			assertTrue(article(A2).getLastRead().getTime() > 0);

			HeadlinesActivity star = open(2, -1);
			// On the starred list this removes the star only from the read starred article, A2.
			menu(star, R.id.never_delete_read_articles);
			assertEquals("1 star removed", undoBar(star));
			assertFalse(article(A2).isStarred());
			undo(star);
			assertTrue(article(A2).isStarred());

			HeadlinesActivity history = open(3, -1);
			menu(history, R.id.never_delete_history);
			assertEquals("1 article deleted from the history", undoBar(history));
			assertFalse(article(A2).isInHistory());
			undo(history);
			assertTrue(article(A1).isInHistory() && article(A2).isInHistory() && article(A2).isStarred());
			assertEquals("Regn i Stockholm", article(A1).getDisplayTitle());
			ReaderDatabase db = db();
			// Starring after several restores checks that the article rows still accept writes.
			db.starArticle(new ArticleLink(A1));
			ReaderDatabase.release(db);
			assertTrue(article(A1).isStarred());
		}
	}
}
