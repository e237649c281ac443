/*
 * Drives the start page through Robolectric: each test writes preferences or database rows, builds
 * MainActivity (or the launcher's FirstActivity), then taps, long-presses, drags or picks menu
 * items. It then checks the grid, the intents started and the stored order. StartPageUi supplies
 * the database writes, touch helpers and text readers used throughout. Every test begins with the
 * startup About dialog switched off. Every test ends by waiting for the feed seeding that starting
 * MainActivity runs on another thread, so that work does not spill into the next test. To follow a
 * flow across screens, intents captured from one activity are started as the next, or their
 * results are fed back.
 */
package com.torririo.app.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.prirelia.widget.ViewIds;
import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.article.SiteSource;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.model.Digest;
import com.torririo.app.model.FeedEntry;
import com.torririo.app.service.HtmlParserService;
import com.torririo.app.service.RssParserService;
import com.torririo.app.util.ArticleLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.torririo.app.activity.StartPageUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J01, J04–J15: the start page (MainActivity) driven by taps, long presses, drags and its menu, and the grid's add tile. */
@RunWith(RobolectricTestRunner.class)
public class StartPageJobsTest {
	/**
	 * Default shared preferences of the test application; tests write flags here before starting
	 * an activity, and commit() stores them synchronously so the activity reads them.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());

	@Before
	public void setUp() {
		// Keeps the About dialog from opening on start, so dialogs and toasts seen later come only
		// from what each test does; j05 reaches the dialog by going through the launcher first.
		noStartupDialog();
	}

	@After
	public void tearDown() throws InterruptedException {
		// Runs after every test because each start of MainActivity kicks off feed seeding on
		// another thread; waiting lets that work finish against this test's database.
		awaitFeedSeeds();
	}

	private static MainActivity start() {
		return start(new Intent(app(), MainActivity.class));
	}

	/**
	 * setup() takes the activity through create, start, resume and visible; the idle afterwards
	 * runs what those steps posted to the main looper, such as the grid's layout, before callers
	 * assert.
	 */
	private static MainActivity start(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return main;
	}

	/** The launcher icon's intent. */
	private static ActivityController<FirstActivity> launch() {
		// Returns the controller rather than the activity so a test can drive later lifecycle
		// steps, as j01 does with pause, stop and restart.
		return Robolectric.buildActivity(FirstActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app(), FirstActivity.class.getName())).setup();
	}

	private static int feedId(int newspaperId, String title) {
		// Looks up the stored feed row by title under the given newspaper and returns its id, to
		// compare with the FeedId extra a tile sends.
		return db(db -> db.findFeedByTitle(new FeedEntry(title, newspaperId, 0, true))).getId();
	}

	@Test
	public void j01_launcherOpensTheStartPageAndFinishes() {
		// hide_at_startup holds the version string, and show_at_this_startup is forced true so the
		// assertion below proves the launch itself clears it.
		prefs.edit().putString("hide_at_startup", "1.0").putBoolean("show_at_this_startup", true).commit();
		ActivityController<FirstActivity> first = launch();
		Intent next = shadowOf(first.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(first.get().isFinishing());
		assertFalse(prefs.getBoolean("show_at_this_startup", true));
		// Brings FirstActivity back through stop and restart; no new intent afterwards means it
		// opens the start page only once.
		first.pause().stop().restart();
		assertNull(shadowOf(first.get()).getNextStartedActivity());
		assertEquals("Torririo", start(next).getTitle().toString());
	}

	@Test
	public void j04_feedOrderIsSeededForEachNewspaperThatHasNone() throws Exception {
		// Gives newspaper 101 a stored feed order of its own; seeding must leave it at one row
		// while 102, with none stored, gets its full seed list.
		feeds(101, "Mest lästa", true);
		start();
		awaitFeedSeeds();
		List<String> seeds = new ArrayList<>(), stored = new ArrayList<>();
		// Both lists read "position title flag": seeds by index with their paid flag, stored rows
		// by order and selected, so equality means each seed was stored at its index with selected
		// equal to paid.
		for (com.torririo.app.article.FeedEntry seed : Global.findSourceById(102).getSeedUrls()) seeds.add(seeds.size() + " " + seed.title + " " + seed.paid);
		for (FeedEntry row : db(db -> db.listSortedFeeds(102))) stored.add(row.getOrder() + " " + row.getTitle() + " " + row.isSelected());
		assertEquals(seeds, stored);
		assertEquals("Mest lästa", db(db -> db.listSortedFeeds(101)).get(0).getTitle());
		assertEquals(1, (int) db(db -> db.countSortedFeeds(101)));
		// After the seeding pass every source has at least one stored feed row.
		for (SiteSource source : Global.sources) assertTrue(db(db -> db.countSortedFeeds(source.getConfig().getId())) > 0);
	}

	@Test
	public void j05_aboutDialogAtStartupAndItsCheckbox() {
		// Launcher first, then the start page opened with the intent FirstActivity sent;
		// hide_at_startup is unset here, so the About dialog shows.
		start(shadowOf(launch().get()).getNextStartedActivity());
		AlertDialog about = dialog();
		assertTrue(about.isShowing());
		String shown = texts(about);
		assertTrue(shown, shown.startsWith("Torririo\n") && shown.contains("Version 1.0") && shown.contains("News in this version")
				&& shown.contains("plain, readable text") && shown.contains("find everything you have read") && shown.contains("read aloud"));
		assertEquals("mailto:torririo@example.com", href(about, R.id.contactMsg));
		CheckBox atStartup = about.findViewById(R.id.showAtStartupCheckbox);
		// The checkbox starts ticked and show_at_this_startup is already false while the dialog is
		// up; each click then rewrites hide_at_startup, first with the version string, then with
		// the other value asserted.
		assertTrue(atStartup.isChecked());
		assertFalse(prefs.getBoolean("show_at_this_startup", true));
		atStartup.performClick();
		assertEquals("1.0", prefs.getString("hide_at_startup", null));
		atStartup.performClick();
		assertEquals("XYZ", prefs.getString("hide_at_startup", null));
	}

	@Test
	public void j06_startPageShowsThePinnedNewspapersAndFetchesTheirFeeds() {
		// Posts a notification before the start; the final assertion shows that opening the start
		// page clears posted notifications.
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(7, new Notification());
		// The selected feed of 102 is its second row, so the RSS fetch checked below must follow
		// selection, not row order.
		feeds(102, "Toppnyheter", false, "Världen", true);
		// Pinned order 102 then 101 decides the tile order, and the add tile comes after them.
		pin(102, 101);
		MainActivity main = start();
		GridView grid = main.gridView;
		assertEquals(Arrays.asList("Dagens Nyheter", "Svenska Dagbladet", "More newspapers"), texts(grid, R.id.textView));
		assertEquals(3, grid.getNumColumns());
		for (int i = 0; i < 3; i++) {
			TextView name = child(grid, i).findViewById(R.id.textView);
			// Each name label is tall enough for two lines of text.
			assertTrue(name.getHeight() >= 2 * name.getLineHeight());
		}
		// Outside edit mode the logotype shows and the about icon is hidden; j09 checks the
		// reverse.
		assertEquals(View.VISIBLE, child(grid, 0).findViewById(R.id.imgLogotype).getVisibility());
		assertEquals(View.GONE, child(grid, 0).findViewById(R.id.imgAbout).getVisibility());
		// Starting the page queues a fetch of the selected feed's RSS and of the newspaper's wiki
		// page, seen through the services' pending checks.
		assertTrue(RssParserService.isPending(new ArticleLink("http://www.dn.se/nyheter/varlden/rss")));
		assertTrue(HtmlParserService.isPending(new ArticleLink("https://sv.wikipedia.org/wiki/Dagens_Nyheter")));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void j07_tappingATileOpensItsFirstSelectedFeedOrItsFeedSettings() {
		// 102's first selected feed is its second row; 101 has no selected feed at all, which
		// sends its tile to the feed settings instead.
		feeds(102, "Toppnyheter", false, "Politik", true);
		feeds(101, "Toppnyheter", false);
		pin(102, 101);
		MainActivity main = start();
		click(main.gridView, 0);
		Intent headlines = shadowOf(main).getNextStartedActivity();
		assertEquals(HeadlinesActivity.class.getName(), headlines.getComponent().getClassName());
		assertEquals(ListSource.FEED.ordinal(), headlines.getIntExtra("com.torririo.app.HeadlineListType", -1));
		assertEquals(feedId(102, "Politik"), headlines.getIntExtra("com.torririo.app.FeedId", -1));
		// The tapped tile's logotype dims to 40 % opacity.
		assertEquals(0.4f, child(main.gridView, 0).findViewById(R.id.imgLogotype).getAlpha(), 0.001);
		click(main.gridView, 1);
		// A tile with no selected feed opens SortFeeds for a result, with request code 2 and that
		// newspaper's id.
		IntentForResult sort = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SortFeeds.class.getName(), sort.intent.getComponent().getClassName());
		assertEquals(2, sort.requestCode);
		assertEquals(101, sort.intent.getIntExtra("com.torririo.app.NewspaperId", -1));
	}

	@Test
	public void j08_addTileOpensSelectNewspapersAndTheChoiceComesBack() {
		// With no stored order, as on a new install, the add tile is the only tile, so position 0
		// is it.
		MainActivity main = start();
		click(main.gridView, 0);
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SelectNewspapers.class.getName(), pick.intent.getComponent().getClassName());
		// Request code 1 marks the newspaper choice, as opposed to 2 for feed settings.
		assertEquals(1, pick.requestCode);
		// Runs SelectNewspapers on the captured intent, ticks one newspaper through its click area
		// and confirms with OK.
		SelectNewspapers select = Robolectric.buildActivity(SelectNewspapers.class, pick.intent).setup().get();
		ListView list = select.findViewById(android.R.id.list);
		int dn = texts(list, R.id.newspaperName).indexOf("Dagens Nyheter");
		child(list, dn).findViewById(R.id.checkboxClickArea).performClick();
		select.findViewById(R.id.okButton).performClick();
		assertTrue(select.isFinishing());
		// Hands the picker's result code and data to the start page as onActivityResult would
		// receive them.
		shadowOf(main).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// The grid now shows the chosen newspaper plus an add tile asking for more, since the
		// others are left out, and a toast hints at the long press.
		assertEquals(Arrays.asList("Dagens Nyheter", "More newspapers"), texts(main.gridView, R.id.textView));
		assertEquals("Long-press a newspaper to move or remove newspapers", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j09_longPressOnATileEntersEditMode() {
		pin(102, 101);
		MainActivity main = start();
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		// A long press on a tile switches the page into edit mode.
		longClick(main.gridView, 0);
		assertEquals("Long-press a newspaper to move or remove newspapers", ShadowToast.getTextOfLatestToast());
		// Edit mode swaps the toolbar for the edit bar, turns the background white, drops the add
		// tile and shows the about and pen icons on each tile.
		assertEquals(View.GONE, main.findViewById(R.id.am_actionbar).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.editModeTopBar).getVisibility());
		assertEquals(0xFFFFFFFF, ((ColorDrawable) main.findViewById(R.id.mainLayout).getBackground()).getColor());
		assertEquals(Arrays.asList("Dagens Nyheter", "Svenska Dagbladet"), texts(main.gridView, R.id.textView));
		assertEquals(View.VISIBLE, child(main.gridView, 1).findViewById(R.id.imgAbout).getVisibility());
		assertEquals(View.VISIBLE, child(main.gridView, 1).findViewById(R.id.imgPen).getVisibility());
		// The drawer is locked while editing, so an explicit open request has no effect.
		drawer.openDrawer();
		assertFalse(drawer.isDrawerOpen());
	}

	@Test
	public void j10_draggedOrderIsSavedOnAccept() {
		// 104 is stored hidden: it gets no tile but must keep its place after the shown ones when
		// the order is saved.
		pin(102, 101, 103, -104);
		MainActivity main = start();
		// Moving tile 0 onto tile 2 puts it last among the three shown.
		drag(main.gridView, 0, 2);
		assertEquals(Arrays.asList("Svenska Dagbladet", "Göteborgs-Posten", "Dagens Nyheter"), texts(main.gridView, R.id.textView));
		// Accepting writes the new order, with hidden 104 still last and unselected, then restarts
		// the page out of edit mode and finishes this instance.
		main.acceptImage.performClick();
		assertEquals("[101+, 103+, 102+, 104-]", order());
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertFalse(restart.getBooleanExtra("com.torririo.app.IsEditMode", true));
		assertTrue(main.isFinishing());
	}

	/**
	 * Stored newspaper order as "id+" for shown and "id-" for hidden entries, e.g. [101+, 104-].
	 */
	private static String order() {
		List<String> out = new ArrayList<>();
		db(db -> db.listSortedNewspapers()).forEach(e -> out.add(e.getNewspaperId() + (e.isSelected() ? "+" : "-")));
		return out.toString();
	}

	@Test
	public void j11_droppingATileOnTheTrashRemovesItUntilUndone() {
		pin(102, 101);
		MainActivity main = start();
		// Only the x of tile 0's centre is kept; y -20 lies above the grid's top edge, where the
		// dragged tile reaches the trash bin.
		float x = centre(main.gridView, 0)[0];
		// Holding until the long press fires starts the drag.
		press(main.gridView, 0);
		move(main.gridView, x, -20);
		// While the tile hovers over it, the trash bin shows its coloured image.
		assertEquals(R.drawable.editmode_top_trashbin_colored, shadowOf(main.trashbinImage.getBackground()).getCreatedFromResId());
		// Dropping there removes the tile and shows an undo bar naming the newspaper.
		release(main.gridView, x, -20);
		assertEquals(Arrays.asList("Svenska Dagbladet"), texts(main.gridView, R.id.textView));
		assertEquals(View.VISIBLE, main.findViewById(ViewIds._undobar).getVisibility());
		assertEquals("Dagens Nyheter removed", text(main.findViewById(ViewIds._undobar), ViewIds.undobar_message));
		// Undo puts the stored order back as it was and restarts the page, this time still in edit
		// mode.
		main.findViewById(ViewIds.undobar_button).performClick();
		assertEquals("[102+, 101+]", order());
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertTrue(restart.getBooleanExtra("com.torririo.app.IsEditMode", false));
		assertTrue(main.isFinishing());
	}

	@Test
	public void j12_newspaperInfoShowsLinksLanguageWikipediaAndTerms() {
		// 600 characters, ten repeats of a 60-character sentence, so the dialog has to shorten it.
		String wiki = "Dagens Nyheter is a daily newspaper published in Stockholm. ".repeat(10);
		// Stores the wiki digest for 102 directly, so the dialog has text without any fetch.
		db(db -> { db.saveWikipedia(new Digest(102, new ArticleLink("https://sv.wikipedia.org/wiki/Dagens_Nyheter"), new String[] {wiki}, new Date())); return null; });
		pin(102);
		MainActivity main = start();
		// The configure menu item enters edit mode, where each tile's about and pen icons are
		// visible.
		shadowOf(main).clickMenuItem(R.id.never_configure);
		child(main.gridView, 0).findViewById(R.id.imgAbout).performClick();
		AlertDialog info = dialog();
		String shown = texts(info);
		assertTrue(shown, shown.startsWith("About Dagens Nyheter\n"));
		assertEquals("http://www.dn.se", href(info, R.id.newspaperLink));
		assertEquals("Language: Swedish", ((TextView) info.findViewById(R.id.newspaperLanguage)).getText().toString());
		String cut = ((TextView) info.findViewById(R.id.wikipediaTxt)).getText().toString();
		// The shortened text is a prefix of the stored one plus "...", and its length lands
		// between 421 and 452 characters.
		assertTrue(cut, cut.length() <= 452 && cut.length() > 420 && cut.endsWith("...") && wiki.startsWith(cut.substring(0, cut.length() - 3)));
		assertEquals("https://sv.wikipedia.org/wiki/Dagens_Nyheter", href(info, R.id.wikipediaLink));
		assertTrue(shown, shown.contains("All articles are copyright of dn.se. Terms of use:"));
		assertEquals("http://info.dn.se/info/om-oss/upphovsratt/", href(info, R.id.termsOfUseLink));
		// The dialog has only a Close button; the positive one is hidden.
		assertEquals("Close", info.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals(View.GONE, info.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
	}

	@Test
	public void j13_penButtonEditsTheFeedsAndTheTileFollows() {
		// 102 starts with Toppnyheter as its only stored feed, and it is selected.
		feeds(102, "Toppnyheter", true);
		pin(102);
		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.never_configure);
		// The pen icon opens SortFeeds for a result, as tapping a tile with no selected feed does.
		child(main.gridView, 0).findViewById(R.id.imgPen).performClick();
		IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2, edit.requestCode);
		assertEquals(102, edit.intent.getIntExtra("com.torririo.app.NewspaperId", -1));
		// SortFeeds lists Sverige although it was never stored, so it shows the newspaper's full
		// feed list; the clicks on the first row and on Sverige leave Sverige as the feed the tile
		// opens.
		SortFeeds sort = Robolectric.buildActivity(SortFeeds.class, edit.intent).setup().get();
		ListView rows = sort.findViewById(android.R.id.list);
		child(rows, 0).findViewById(R.id.feedTitle).performClick();
		child(rows, texts(rows, R.id.feedTitle).indexOf("Sverige")).findViewById(R.id.feedTitle).performClick();
		sort.findViewById(R.id.okButton).performClick();
		// Feeding the result back updates the tile's feed and queues that feed's RSS fetch.
		shadowOf(main).receiveResult(edit.intent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
		assertEquals(feedId(102, "Sverige"), main.getItem(0).feed.getId());
		assertTrue(RssParserService.isPending(new ArticleLink("http://www.dn.se/nyheter/sverige/rss")));
	}

	@Test
	public void j14_menuSwitchesDayNightAndTypefaceAndOpensSettings() {
		// Turns on the typeface switch so the typeface menu items take part.
		prefs.edit().putBoolean("typeface_is_switchable", true).commit();
		MainActivity main = start();
		// clickMenuItem does not act on this RoboMenu, so the menu is prepared again after the
		// clicks to read the new visibility.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		// The visible item in each pair names the current mode: day and sans at first.
		assertTrue(menu.findItem(R.id.never_is_day).isVisible() && menu.findItem(R.id.never_is_sans).isVisible());
		assertFalse(menu.findItem(R.id.never_is_night).isVisible() || menu.findItem(R.id.never_is_serif).isVisible());
		shadowOf(main).clickMenuItem(R.id.never_is_day);
		// Clicking the day item switches to night and paints the background black.
		assertEquals(0xFF000000, ((ColorDrawable) main.findViewById(R.id.mainLayout).getBackground()).getColor());
		shadowOf(main).clickMenuItem(R.id.never_is_sans);
		// The sans item switches to serif and toasts the new face.
		assertEquals("Serif", ShadowToast.getTextOfLatestToast());
		main.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.never_is_night).isVisible() && menu.findItem(R.id.never_is_serif).isVisible());
		shadowOf(main).clickMenuItem(R.id.never_settings);
		assertEquals(UserSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j15_drawerOpensStarsOrHistoryOrTheAboutDialog() {
		MainActivity main = start();
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		// The toolbar's home button opens and closes the drawer in turn.
		homeButton(main).performClick();
		assertTrue(drawer.isDrawerOpen());
		homeButton(main).performClick();
		assertFalse(drawer.isDrawerOpen());
		homeButton(main).performClick();
		ListView entries = main.findViewById(R.id.drawer_list);
		// With nothing stored for stars and history, the drawer has three entries.
		assertEquals(Arrays.asList("My newspapers", "Starred", "History"), texts(entries, R.id.bigText));
		// Entry 1 opens the starred list and leaves the start page running.
		click(entries, 1);
		Intent stars = shadowOf(main).getNextStartedActivity();
		assertEquals(ListSource.STAR.ordinal(), stars.getIntExtra("com.torririo.app.HeadlineListType", -1));
		assertFalse(main.isFinishing());
		// With both turned off, a fresh start page has two drawer entries, the second opening the
		// About dialog.
		prefs.edit().putBoolean("stars_are_enabled", false).putBoolean("history_is_enabled", false).commit();
		main = start();
		homeButton(main).performClick();
		entries = main.findViewById(R.id.drawer_list);
		assertEquals(2, entries.getCount());
		assertEquals("About Torririo", text(child(entries, 1), R.id.smallText));
		click(entries, 1);
		assertEquals("Torririo", String.valueOf(shadowOf(dialog()).getTitle()));
	}

	/**
	 * Finds the home button by its content description and takes the first match, so this relies
	 * on no other toolbar view carrying that description.
	 */
	private static View homeButton(MainActivity main) {
		ArrayList<View> found = new ArrayList<>();
		Toolbar toolbar = main.findViewById(R.id.am_actionbar);
		toolbar.findViewsWithText(found, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found.get(0);
	}

	@Test
	public void addTileAsksToSelectOnANewInstallAndForMoreWhenAnyNewspaperIsLeftOut() {
		// A new install shows only the add tile, labelled for selecting.
		assertEquals(Arrays.asList("Select newspapers"), texts(start().gridView, R.id.textView));
		// 999 matches no source: it gets no tile and is dropped from the stored order, which keeps
		// only 102.
		pin(102, 999);
		assertEquals(Arrays.asList("Dagens Nyheter", "More newspapers"), texts(start().gridView, R.id.textView));
		assertEquals("[102+]", order());
		int[] all = new int[Global.sources.length];
		for (int i = 0; i < all.length; i++) all[i] = Global.sources[i].getConfig().getId();
		// With every source pinned and shown there is nothing left to add, so the 15 tiles are all
		// newspapers.
		pin(all);
		List<String> tiles = texts(start().gridView, R.id.textView);
		assertEquals(15, tiles.size());
		assertFalse(tiles.contains("More newspapers"));
		// Hiding one source brings the add tile back: 14 newspapers plus it make 15 again.
		all[3] = -all[3];
		pin(all);
		tiles = texts(start().gridView, R.id.textView);
		assertEquals(15, tiles.size());
		assertEquals("More newspapers", tiles.get(14));
		// An order with only hidden entries shows the selecting tile again, as on a new install.
		pin(-102);
		assertEquals(Arrays.asList("Select newspapers"), texts(start().gridView, R.id.textView));
		pin(102, 101);
		// The IsEditMode extra starts the page straight in edit mode, without the add tile.
		MainActivity editing = start(new Intent(app(), MainActivity.class).putExtra("com.torririo.app.IsEditMode", true));
		assertEquals(Arrays.asList("Dagens Nyheter", "Svenska Dagbladet"), texts(editing.gridView, R.id.textView));
		assertEquals(View.VISIBLE, editing.findViewById(R.id.editModeTopBar).getVisibility());
	}

	@Test
	public void removingTheLastNewspaperLeavesEditModeAfterFiveSeconds() {
		// Removing the only newspaper empties the grid, and the page does not finish at once.
		pin(102);
		MainActivity main = start();
		float x = centre(main.gridView, 0)[0];
		press(main.gridView, 0);
		move(main.gridView, x, -20);
		release(main.gridView, x, -20);
		assertEquals(0, main.gridView.getCount());
		assertFalse(main.isFinishing());
		// Advances the main looper 5.3 s, past the five-second delay, after which the page
		// restarts out of edit mode.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5300));
		assertTrue(main.isFinishing());
		assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("com.torririo.app.IsEditMode", true));
	}
}
