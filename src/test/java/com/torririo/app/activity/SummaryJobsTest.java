/*
 * Tests ArticleActivity's summaries against a SummarizeActivity from an external package, with
 * articles and the installed reader set up by SpeechTestData helpers. One path sends the article
 * text for a result and shows the returned best sentences inside the app. Another hands the text
 * to the external app with a share intent. The remaining tests drive the settings dialog and check
 * how many sentences are kept for a given share. Settings are written through the app's Settings
 * class before the activity or fragment reads them.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.friendlyreader.SummarizeActivity;
import com.torririo.app.R;
import com.torririo.app.settings.ColorSlot;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.ArticleText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.torririo.app.activity.SpeechTestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J47, J48, J50: summaries through FriendlyReader, and the rules of the sentences kept from a summary. */
@RunWith(RobolectricTestRunner.class)
public class SummaryJobsTest {
	private ArticleActivity open(String uri) {
		// Opens the article through the intent starredList builds, then idles so the fragment has
		// shown it.
		ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, starredList(0, uri)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static String row(ArticleFragment f, int position) {
		// Renders the row afresh, with no view to reuse, so the text read does not depend on what
		// the list has on screen.
		View v = f.adapter.getView(position, null, f.zoomListView);
		return ((TextView) v.findViewById(R.id.textView)).getText().toString();
	}

	@Test
	public void summariseInsideTheApp() {
		saveArticle(URIS[0], "Bridge");
		installFriendlyReader();
		// Half of the sentences are to be shown.
		new Settings(app()).setFriendlyReaderInitialPercent(50);
		ArticleActivity a = open(URIS[0]);
		// Choosing the summary menu item starts SummarizeActivity for a result with request code
		// 193, carrying the article text.
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.always_friendly_reader)));
		ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.friendlyreader.SummarizeActivity", sent.intent.getComponent().getClassName());
		assertEquals(193, sent.requestCode);
		assertEquals(TEXT, sent.intent.getStringExtra(Intent.EXTRA_TEXT));
		// The external activity is only created; its result code and data are handed back as the
		// article would receive them.
		Activity reader = Robolectric.buildActivity(SummarizeActivity.class, sent.intent).create().get();
		shadowOf(a).receiveResult(sent.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		// The returned ranking is stored with the article as four highlights.
		assertEquals(4, find(URIS[0]).getHighlights().length);
		ArticleFragment f = a.currentFragment();
		assertEquals(View.VISIBLE, f.readerBar.getVisibility());
		// the best two of four sentences (50 %), in text order, between the title and the footer
		assertEquals(6, f.adapter.getCount());
		View about = f.adapter.getView(1, null, f.zoomListView).findViewById(R.id.textView);
		assertEquals(new Settings(app()).getColor(ColorSlot.TEXT), ((TextView) about).getCurrentTextColor());
		assertEquals("Bridge", row(f, 2));
		assertEquals("Stockholm gets a new bridge.", row(f, 3));
		assertEquals("The bridge opens in May.", row(f, 4));
		// The progress label matches the two sentences shown.
		assertEquals("2", ((TextView) a.findViewById(R.id.friendlyReaderProgressTextView)).getText().toString());
		// The stop button closes the summary bar.
		a.findViewById(R.id.friendlyReaderStopImage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, f.readerBar.getVisibility());
	}

	@Test
	public void summariseInFriendlyReaderItself() {
		saveArticle(URIS[0], "Bridge");
		installFriendlyReader();
		// With the inside-app option off, the text goes out as a plain share intent to the
		// external package, with the title as subject.
		new Settings(app()).setFriendlyReaderInsideApp(false);
		ArticleActivity a = open(URIS[0]);
		a.onOptionsItemSelected(new RoboMenuItem(R.id.always_friendly_reader));
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals("com.friendlyreader", sent.getComponent().getPackageName());
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals(TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Bridge", sent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void friendlyReaderSettingsDialog() {
		saveArticle(URIS[0], "Bridge", "One.", "Two.", "Three.");
		installFriendlyReader();
		ArticleActivity a = open(URIS[0]);
		a.onOptionsItemSelected(new RoboMenuItem(R.id.always_friendly_reader));
		// Without the initial share set as in the first test, the item starts nothing for a
		// result; the settings button is used instead.
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		a.findViewById(R.id.friendlyReaderSettingsImage).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// OK stays disabled until a choice is made, and the external option disables the share
		// slider.
		assertFalse(d.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		d.findViewById(R.id.externalRadioButton).performClick();
		assertFalse(d.findViewById(R.id.seekBar).isEnabled());
		d.findViewById(R.id.insideRadioButton).performClick();
		((SeekBar) d.findViewById(R.id.seekBar)).setProgress(29);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Settings s = new Settings(app());
		assertTrue(s.isFriendlyReaderInsideApp());
		assertEquals(30, s.getFriendlyReaderInitialPercent());
		assertFalse(d.isShowing());
	}

	@Test
	public void sentencesKeptFromASummary() {
		// stored ranks 2, 0, 1: the best n, shown in text order; the share of the sentences rounds, at least one
		saveArticle(URIS[0], "Bridge", "A.", "B.", "C.");
		// With ranks 2, 0, 1: asking for 5 gives all three, asking for 2 gives sentences 1 and 2
		// (ranks 0 and 1) in text order, and 0 gives none.
		assertEquals(Arrays.asList(0, 1, 2), ArticleText.takeSortedIds(find(URIS[0]), 5));
		assertEquals(Arrays.asList(1, 2), ArticleText.takeSortedIds(find(URIS[0]), 2));
		assertTrue(ArticleText.takeSortedIds(find(URIS[0]), 0).isEmpty());
		ArticleActivity a = open(URIS[0]);
		// For three sentences: 10 % is 0.3, raised to the minimum of one; 50 % is 1.5 and rounds
		// to 2; 83 % is 2.49, still 2; 84 % is 2.52, giving 3.
		int[][] percentToShown = {{10, 1}, {50, 2}, {83, 2}, {84, 3}};
		for (int[] c : percentToShown) {
			new Settings(app()).setFriendlyReaderInitialPercent(c[0]);
			// The static settings the activity holds are replaced so the fragment sees each new
			// percent.
			ArticleActivity.settings = new Settings(app());
			a.currentFragment().showFriendlyReaderPercent();
			assertEquals("percent " + c[0], c[1], a.currentFragment().shownSentences.size());
		}
	}
}
