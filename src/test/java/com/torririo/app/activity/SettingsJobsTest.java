/*
 * Walks the settings screen through its dialogs under Robolectric: the overview summaries, the
 * day/night choice, the colour editor and its picker, text size, article handling, and the speech
 * and summary switches. Every tap idles the main looper and then takes the newest alert dialog, so
 * each step works on the dialog the previous step opened. Saved values are read back through a new
 * Settings each time, which shows what was written rather than what a screen holds.
 */
package com.torririo.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.ListKind;
import com.torririo.app.settings.ColorMode;
import com.torririo.app.settings.ColorModePreference;
import com.torririo.app.settings.ColorSlot;
import com.torririo.app.settings.HistoryMode;
import com.torririo.app.settings.Settings;
import com.torririo.app.settings.TextSizeMode;
import com.torririo.app.util.ArticleLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J58–J61: the settings screen, day/night and colours, text size and article handling, switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * A fresh settings screen for each test, built with the intent that the main screens' settings
	 * item sends.
	 */
	private UserSettingsActivity screen;

	@Before
	public void openSettings() {
		// The intent Navigator.openUserSettings sends from the main screens' Settings item.
		screen = Robolectric.buildActivity(UserSettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserSettingsActivity.class)).setup().get();
	}

	/**
	 * Reads a text view on the settings screen itself, not one inside a dialog.
	 */
	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the newest alert dialog after the click. When the click opens nothing, it returns
	 * whatever dialog was newest before, and the locked-row check relies on that.
	 */
	private AlertDialog tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idles after the button so the dialog's posted work, such as saving, has run before the
	 * caller checks.
	 */
	private void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the colour picker from a button of the colour editor and drags to the top right: pure hue 0, red. */
	private AlertDialog pickRed(AlertDialog colors, int buttonId) {
		// Only an ACTION_DOWN is sent, at a point far beyond the right edge and above the top, so
		// the result does not depend on the square's measured size; the picker is returned still
		// open for the caller to accept or cancel.
		AlertDialog picker = tap(colors.findViewById(buttonId));
		View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
		long t = SystemClock.uptimeMillis();
		square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10000f, -5f, 0));
		return picker;
	}

	@Test
	public void j58_overviewShowsSummariesAndRefreshesThem() {
		// Default summaries: switchable day/night with standard colours, pinch zoom always, a sans
		// typeface, and stars and history both on.
		assertEquals(screen.getString(R.string.usersettings_daynight_switchable) + "\n"
				+ screen.getString(R.string.usersettings_daynight_standard_colors), text(R.id.dayNightDescription));
		assertEquals(screen.getString(R.string.usersettings_textsize_pinch_zoom_always), text(R.id.textsizeDescription));
		assertEquals(screen.getString(R.string.usersettings_typeface_sans), text(R.id.typefaceDescription));
		assertTrue(text(R.id.articleHandlingDescription).startsWith(screen.getString(R.string.starred) + "\n" + screen.getString(R.string.history)));
		assertEquals(screen.getString(R.string.usersettings_reload_menu), text(R.id.reloadDescription));
		// A preference changed elsewhere while the screen is shown redraws its summary.
		Settings settings = new Settings(screen);
		// Changed through another Settings object with no idle, so the screen must redraw on the
		// preference change itself.
		settings.setReloadMenu(false);
		settings.setStarsEnabled(false);
		settings.setHistoryEnabled(false);
		assertEquals(screen.getString(R.string.off), text(R.id.reloadDescription));
		assertEquals(screen.getString(R.string.off), text(R.id.articleHandlingDescription));
		// Up finishes the settings screen.
		screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void j59_dayNightChoiceAndColourPicks() {
		AlertDialog dayNight = tap(screen.findViewById(R.id.dayNightGroup));
		dayNight.findViewById(R.id.alwaysNightRadioButton).performClick();
		assertEquals(ColorModePreference.ALWAYS_NIGHT, new Settings(screen).getColorModeAlways());
		// The night text colour is read before editing so the cancelled pick can be checked
		// against it.
		int nightText = new Settings(screen).getColor(ColorMode.NIGHT, ColorSlot.TEXT);

		AlertDialog colors = tap(dayNight.findViewById(R.id.nightGroup));
		// Accept starts disabled because no colour has changed yet.
		assertFalse(colors.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		// Accepting the background pick saves it at once, before the editor's own accept; the text
		// pick is cancelled and leaves the stored text colour as it was.
		press(pickRed(colors, R.id.backgroundButton), AlertDialog.BUTTON_POSITIVE);
		press(pickRed(colors, R.id.textButton), AlertDialog.BUTTON_NEGATIVE);
		Settings saved = new Settings(screen);
		assertEquals(0xFFFF0000, saved.getColor(ColorMode.NIGHT, ColorSlot.BACKGROUND));
		assertEquals(nightText, saved.getColor(ColorMode.NIGHT, ColorSlot.TEXT));
		// The night row's summary already says custom colours while the editor is still open.
		assertEquals(screen.getString(R.string.usersettings_daynight_custom_colors),
				((TextView) dayNight.findViewById(R.id.nightDescription)).getText().toString());

		// Accepting the editor closes it and keeps the saved background; the overview summary then
		// joins the always-night choice and the custom colours on two lines.
		press(colors, AlertDialog.BUTTON_POSITIVE);
		assertFalse(colors.isShowing());
		assertEquals(0xFFFF0000, new Settings(screen).getColor(ColorMode.NIGHT, ColorSlot.BACKGROUND));
		assertEquals(screen.getString(R.string.usersettings_daynight_always_night) + "\n"
				+ screen.getString(R.string.usersettings_daynight_custom_colors), text(R.id.dayNightDescription));
	}

	@Test
	public void colourPickerSquareTakesTheHuePickedOnTheStrip() {
		AlertDialog dayNight = tap(screen.findViewById(R.id.dayNightGroup));
		AlertDialog colors = tap(dayNight.findViewById(R.id.dayGroup));
		AlertDialog picker = pickRed(colors, R.id.backgroundButton);
		View hue = picker.findViewById(R.id.ambilwarna_viewHue);
		long t = SystemClock.uptimeMillis();
		// Touches the hue strip at its left edge and vertical middle, then the square's top right
		// again, so the square's colour takes the newly picked hue.
		hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, hue.getMeasuredHeight() / 2f, 0));
		picker.findViewById(R.id.ambilwarna_viewSatBri).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10000f, -5f, 0));
		press(picker, AlertDialog.BUTTON_POSITIVE);
		press(colors, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0xFF00FFFF, new Settings(screen).getColor(ColorMode.DAY, ColorSlot.BACKGROUND));
	}

	@Test
	public void j60_textSizeChoiceAndSwitchingStarsOffDeletesThem() {
		AlertDialog sizes = tap(screen.findViewById(R.id.textsizeGroup));
		// Picks the item by the enum's ordinal, so the dialog's items must stay in TextSizeMode
		// order.
		shadowOf(sizes).clickOnItem(TextSizeMode.TEXTSIZE_SLIDER.ordinal());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TextSizeMode.TEXTSIZE_SLIDER, new Settings(screen).getTextSizeMode());
		assertEquals(screen.getString(R.string.usersettings_textsize_slider), text(R.id.textsizeDescription));

		ReaderDatabase db = ReaderDatabase.openWritable(screen);
		// A starred article gives the later delete something to remove.
		db.starArticle(new ArticleLink("http://www.dn.se/nyheter/a/"));
		ReaderDatabase.release(db);
		AlertDialog handling = tap(screen.findViewById(R.id.articleHandlingGroup));
		// Unticking stars opens a confirmation dialog, and the setting stays on until that dialog
		// is confirmed.
		AlertDialog confirm = tap(handling.findViewById(R.id.starsCheckbox));
		assertNotSame(handling, confirm);
		assertTrue(new Settings(screen).isStarsEnabled());
		// Confirming turns stars off and deletes every starred article, so the star count drops to
		// 0.
		press(confirm, AlertDialog.BUTTON_POSITIVE);
		assertFalse(new Settings(screen).isStarsEnabled());
		db = ReaderDatabase.openReadable(screen);
		assertEquals(0, db.countArticles(ListKind.STAR, HistoryMode.BOTH));
		ReaderDatabase.release(db);
		assertFalse(text(R.id.articleHandlingDescription).contains(screen.getString(R.string.starred)));
	}

	@Test
	public void j61_ttsAndSummariseSwitches() {
		// Each switch saves on click; the speech group is dimmed to half opacity while off and
		// returns to full opacity when switched on again.
		screen.findViewById(R.id.ttsSwitch).performClick();
		assertFalse(new Settings(screen).isTtsEnabled());
		assertEquals(0.5f, screen.findViewById(R.id.ttsGroup).getAlpha(), 0f);
		assertEquals(screen.getString(R.string.off), text(R.id.ttsDescription));
		screen.findViewById(R.id.summarizeSwitch).performClick();
		assertFalse(new Settings(screen).isFriendlyReaderEnabled());
		assertEquals(screen.getString(R.string.off), text(R.id.summarizeDescription));
		screen.findViewById(R.id.ttsSwitch).performClick();
		assertTrue(new Settings(screen).isTtsEnabled());
		assertEquals(1f, screen.findViewById(R.id.ttsGroup).getAlpha(), 0f);
	}

	@Test
	public void colourDefaultsResetCancelAndLockedRow() {
		Settings fresh = new Settings(screen);
		// The factory colours for both modes, in the slot order getColors returns; both sets count
		// as defaults.
		assertArrayEquals(new int[] {0xFFFFFFFF, 0xFF000000, 0xFFCC0000, 0xFF0000EE}, fresh.getColors(ColorMode.DAY));
		assertArrayEquals(new int[] {0xFF000000, 0xFFD3CDB9, 0xFFDD4242, 0xFF5C5CFF}, fresh.getColors(ColorMode.NIGHT));
		assertTrue(fresh.isDefaultColors(ColorMode.DAY) && fresh.isDefaultColors(ColorMode.NIGHT));

		AlertDialog dayNight = tap(screen.findViewById(R.id.dayNightGroup));
		AlertDialog colors = tap(dayNight.findViewById(R.id.dayGroup));
		View reset = colors.getButton(AlertDialog.BUTTON_NEUTRAL);
		// The neutral Default button stays disabled while the colours already equal the defaults.
		assertFalse(reset.isEnabled());
		// Accepting a picked link colour moves day off the defaults, which enables Default.
		press(pickRed(colors, R.id.linkButton), AlertDialog.BUTTON_POSITIVE);
		assertFalse(new Settings(screen).isDefaultColors(ColorMode.DAY));
		assertTrue(reset.isEnabled());
		// Default writes the defaults at once and keeps the editor open.
		reset.performClick();
		assertTrue(new Settings(screen).isDefaultColors(ColorMode.DAY));
		assertFalse(reset.isEnabled());
		assertTrue(colors.isShowing());
		// Cancel writes back the colours the editor opened with.
		press(pickRed(colors, R.id.timeButton), AlertDialog.BUTTON_POSITIVE);
		press(colors, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new Settings(screen).isDefaultColors(ColorMode.DAY));
		assertFalse(colors.isShowing());

		// Always night locks the day row: dimmed, and a tap opens nothing.
		dayNight.findViewById(R.id.alwaysNightRadioButton).performClick();
		assertEquals(0.5f, dayNight.findViewById(R.id.dayGroup).getAlpha(), 0f);
		// The newest dialog before the tap; getting the same one back from tap shows that the
		// locked day row opened nothing.
		AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertSame(latest, tap(dayNight.findViewById(R.id.dayGroup)));
	}
}
