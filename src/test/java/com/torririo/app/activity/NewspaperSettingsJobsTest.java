/*
 * Drives the newspaper picker and the feed sorting screen under Robolectric. Each test checks what
 * the rows show, what the menus and dialogs offer, and what is written to the database when the
 * user accepts or leaves. Small helpers turn list rows and stored feeds into short strings such as
 * "Sverige+" or "Sverige2-", so a whole order and selection can be compared in one assertion. Each
 * test seeds the database through the shared helpers before it builds its screen, because the
 * screens read their rows during setup.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.article.SiteSource;
import com.torririo.app.model.Digest;
import com.torririo.app.model.FeedEntry;
import com.torririo.app.util.ArticleLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.torririo.app.activity.StartPageUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J16–J18: choosing newspapers (SelectNewspapers), ordering a newspaper's feeds (SortFeeds) and the feed info dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperSettingsJobsTest {
	/**
	 * Builds the feed sorting screen for one newspaper id, passed as the NewspaperId extra, then
	 * idles so the rows are loaded before the caller reads them.
	 */
	private static ActivityController<SortFeeds> sortFeeds(int newspaperId) {
		ActivityController<SortFeeds> c = Robolectric.buildActivity(SortFeeds.class,
				new Intent(app(), SortFeeds.class).putExtra("com.torririo.app.NewspaperId", newspaperId)).setup();
		idle();
		return c;
	}

	/**
	 * Renders each row as its feed title plus "+" when its checkbox is checked or "-" when not, so
	 * a selected Sverige row reads "Sverige+".
	 */
	private static List<String> checked(ListView rows) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = child(rows, i);
			out.add(text(row, R.id.feedTitle) + (((CheckBox) row.findViewById(R.id.checkBox)).isChecked() ? "+" : "-"));
		}
		return out;
	}

	/**
	 * Reads the feeds back in stored order as title, order number and selection, each entry
	 * followed by a space; a selected Toppnyheter stored at order 1 gives "Toppnyheter1+ ".
	 */
	private static String stored(int newspaperId) {
		StringBuilder out = new StringBuilder();
		for (FeedEntry e : db(db -> db.listSortedFeeds(newspaperId))) out.append(e.getTitle()).append(e.getOrder()).append(e.isSelected() ? "+ " : "- ");
		return out.toString();
	}

	/**
	 * Stores a one-line description for a newspaper id; the lambda returns null only because the
	 * database helper expects a value.
	 */
	private static void saveDigest(int newspaperId, String text) {
		db(db -> { db.saveWikipedia(new Digest(newspaperId, new ArticleLink("https://sv.wikipedia.org/wiki/X"), new String[] {text}, new Date())); return null; });
	}

	/**
	 * Runs both menu callbacks on a fresh menu, as the framework does before showing it, so items
	 * hidden while preparing are reported as hidden.
	 */
	private static boolean visible(Activity a, int menuItem) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		return menu.findItem(menuItem).isVisible();
	}

	@Test
	public void j16_chooseNewspapersAddsThemAfterThePinnedOnes() {
		// Of the two pinned ids, only 102 is left out of the expected names below, so 101 is still
		// listed; the final stored order keeps 101 but unselected.
		pin(102, -101);
		// Saved before the screen opens, so this row shows the text at once; the Aftonbladet text
		// is saved later and appears only after the fetch broadcast.
		saveDigest(103, "A Gothenburg daily.");
		ActivityController<SelectNewspapers> c = Robolectric.buildActivity(SelectNewspapers.class, new Intent(app(), SelectNewspapers.class)).setup();
		ListView list = c.get().findViewById(android.R.id.list);
		List<String> names = new ArrayList<>();
		for (SiteSource s : Global.sources) if (s.getConfig().getId() != 102) names.add(s.getConfig().getName());
		Collections.sort(names);
		assertEquals(names, texts(list, R.id.newspaperName));
		// The rows follow the alphabetically sorted names, so row positions are looked up in that
		// sorted list.
		int gp = names.indexOf("Göteborgs-Posten"), ab = names.indexOf("Aftonbladet");
		assertEquals("A Gothenburg daily.", text(child(list, gp), R.id.newspaperInfo));
		saveDigest(104, "A Stockholm tabloid.");
		// A fetched-article broadcast for the newspaper's page makes the open list reload that
		// row's description from the database.
		c.get().sendBroadcast(new Intent("com.torririo.app.ArticleFetched").putExtra("com.torririo.app.FetchedUri", "https://sv.wikipedia.org/wiki/Aftonbladet"));
		assertEquals("A Stockholm tabloid.", text(child(list, ab), R.id.newspaperInfo));
		// The checkbox area selects directly, while a tap on the rest of the row opens the info
		// dialog, whose positive button selects.
		child(list, gp).findViewById(R.id.checkboxClickArea).performClick();
		assertEquals(View.VISIBLE, child(list, gp).findViewById(R.id.checkBoxChecked).getVisibility());
		child(list, ab).findViewById(R.id.listItemLayout).performClick();
		AlertDialog info = dialog();
		assertEquals("About Aftonbladet", String.valueOf(shadowOf(info).getTitle()));
		assertEquals("Select Aftonbladet", info.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(View.VISIBLE, child(list, ab).findViewById(R.id.checkBoxChecked).getVisibility());
		// Selections made before the activity is recreated must survive it.
		c.recreate();
		list = c.get().findViewById(android.R.id.list);
		assertEquals(View.VISIBLE, child(list, ab).findViewById(R.id.checkBoxChecked).getVisibility());
		assertEquals(View.VISIBLE, child(list, gp).findViewById(R.id.checkBoxChecked).getVisibility());
		c.get().findViewById(R.id.okButton).performClick();
		assertTrue(c.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
		List<String> order = new ArrayList<>();
		db(db -> db.listSortedNewspapers()).forEach(e -> order.add(e.getNewspaperId() + (e.isSelected() ? "+" : "-")));
		// Aftonbladet (104) comes before Göteborgs-Posten (103) although it was chosen second, so
		// here the new choices follow the pinned one in the list's order rather than click order;
		// 101 stays last and unselected.
		assertEquals("[102+, 104+, 103+, 101-]", order.toString());
	}

	@Test
	public void selectNewspapersAsksForOneUnlessSomeAreAlreadyPinned() {
		SelectNewspapers select = Robolectric.buildActivity(SelectNewspapers.class).setup().get();
		// With nothing pinned and nothing chosen, OK is refused with a toast and the screen stays
		// open.
		select.findViewById(R.id.okButton).performClick();
		assertEquals("Select at least one newspaper", ShadowToast.getTextOfLatestToast());
		assertFalse(select.isFinishing());
		// Pinning straight into the database while the screen is open is enough for Back to finish
		// it, and Back adds nothing: one stored newspaper remains.
		pin(102);
		select.onBackPressed();
		assertTrue(select.isFinishing());
		assertEquals(1, db(db -> db.listSortedNewspapers()).size());
	}

	@Test
	public void j17_feedsAreDraggedToggledAndSavedInOrder() {
		// Stores two feeds for newspaper 102, the first one selected; the screen lists them first,
		// in stored order, ahead of the rest, with 17 rows in all.
		feeds(102, "Sverige", true, "Toppnyheter", false);
		SortFeeds sort = sortFeeds(102).get();
		assertEquals("Dagens Nyheter", sort.getActionBar().getTitle().toString());
		ListView rows = sort.findViewById(android.R.id.list);
		assertEquals(17, rows.getCount());
		assertEquals(Arrays.asList("Sverige+", "Toppnyheter-", "Senaste nytt-", "Världen-"), checked(rows).subList(0, 4));
		// Dragging row 1 onto row 0 swaps the two feeds. A tap on the title then toggles the row
		// just as a tap on the checkbox does, leaving Toppnyheter checked and Sverige unchecked.
		drag(rows, 1, 0);
		child(rows, 0).findViewById(R.id.feedTitle).performClick();
		child(rows, 1).findViewById(R.id.checkBox).performClick();
		assertEquals(Arrays.asList("Toppnyheter+", "Sverige-", "Senaste nytt-"), checked(rows).subList(0, 3));
		sort.findViewById(R.id.okButton).performClick();
		assertTrue(sort.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
		// Orders are written from 1 in screen order; the stored string doubles as the assertion
		// message, so a failure shows it.
		assertTrue(stored(102), stored(102).startsWith("Toppnyheter1+ Sverige2- Senaste nytt3- Världen4- "));
		// Every row is written, whether checked or not.
		assertEquals(17, db(db -> db.listSortedFeeds(102)).size());
	}

	@Test
	public void sortFeedsMenuShowsOnlyWhatChangesSomethingAndNeedsOneFeed() {
		SortFeeds sort = sortFeeds(102).get();
		ListView rows = sort.findViewById(android.R.id.list);
		// With no feeds stored, the rows follow the newspaper's seed list, all unchecked, so
		// "select none" is hidden because it would change nothing.
		assertEquals("Toppnyheter-", checked(rows).get(0));
		assertTrue(visible(sort, R.id.never_select_all) && visible(sort, R.id.never_select_default));
		assertFalse(visible(sort, R.id.never_select_none));
		sort.findViewById(R.id.okButton).performClick();
		assertEquals("Select at least one feed", ShadowToast.getTextOfLatestToast());
		assertFalse(sort.isFinishing());
		// "Default" checks exactly the seeds whose paid flag is set, compared row by row in seed
		// order.
		shadowOf(sort).clickMenuItem(R.id.never_select_default);
		List<String> defaults = new ArrayList<>();
		for (com.torririo.app.article.FeedEntry seed : Global.findSourceById(102).getSeedUrls()) defaults.add(seed.title + (seed.paid ? "+" : "-"));
		assertEquals(defaults, checked(rows));
		assertFalse(visible(sort, R.id.never_select_default));
		shadowOf(sort).clickMenuItem(R.id.never_select_all);
		assertFalse(visible(sort, R.id.never_select_all));
		assertTrue(visible(sort, R.id.never_select_none) && visible(sort, R.id.never_select_default));
		shadowOf(sort).clickMenuItem(R.id.never_select_none);
		// After "none", Back is refused the same way OK was.
		sort.onBackPressed();
		assertFalse(sort.isFinishing());
		assertEquals("Select at least one feed", ShadowToast.getTextOfLatestToast());
		// All 17 rows are in the database even though OK and Back were both refused.
		assertEquals(17, db(db -> db.listSortedFeeds(102)).size());
	}

	@Test
	public void j18_feedInfoShowsTheFeedAndLeadsToTheNewspaper() {
		feeds(102, "Sverige", true);
		SortFeeds sort = sortFeeds(102).get();
		// The info icon of the first row opens the feed dialog instead of toggling the row.
		child((ListView) sort.findViewById(android.R.id.list), 0).findViewById(R.id.aboutImg).performClick();
		AlertDialog feed = dialog();
		assertEquals("About the feed", String.valueOf(shadowOf(feed).getTitle()));
		assertEquals("Dagens Nyheter — Sverige", ((TextView) feed.findViewById(R.id.feedTitle)).getText().toString());
		assertEquals("http://www.dn.se/nyheter/sverige/rss", href(feed, R.id.feedLink));
		TextView copyright = feed.findViewById(R.id.newspaperCopyright);
		assertEquals("Copyright Dagens Nyheter", copyright.getText().toString());
		copyright.performClick();
		AlertDialog paper = dialog();
		assertNotSame(feed, paper);
		assertEquals("About Dagens Nyheter", String.valueOf(shadowOf(paper).getTitle()));
		assertEquals("http://info.dn.se/info/om-oss/upphovsratt/", href(paper, R.id.termsOfUseLink));
	}
}
