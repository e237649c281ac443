/*
 * Loads every user preference from the app's default SharedPreferences into fields once, in the
 * constructor, and serves all reads from those fields. Each setter updates its field and writes
 * the matching key with a synchronous commit on the calling thread, so field and stored value stay
 * paired only while all writes go through this object. Enums are stored as ordinals and decoded by
 * explicit comparison chains, so an unknown stored number falls back to a fixed default instead of
 * throwing. Text-to-speech voices and speeds are kept as tab- and semicolon-joined strings and are
 * rebuilt into one entry per country from LocaleUtils.getAllCountries on every read.
 */
package com.torririo.app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;

import com.torririo.app.region.Country;
import com.torririo.app.region.CountryCode;
import com.torririo.app.region.LocaleUtils;
import com.torririo.app.region.TextScale;
import com.torririo.app.region.Region;
import com.torririo.app.util.DateLabels;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Things that are user configurable. This thing knows about how to read and write itself to
 * SharedPreferences.
 */
public class Settings {
	
	/**
	 * Used both when history_mode is absent and by resetHistoryMode, so changing it changes both
	 * behaviours.
	 */
	private static final HistoryMode defaultHistoryMode = HistoryMode.REALLY_READ;
	
	/**
	 * Shared by the constructor and every setter; each setter opens its own Editor and commits it
	 * before returning.
	 */
	private SharedPreferences prefs;
	/**
	 * Needed only to look up the installed package's version name in updateStartupVersion and
	 * isVersionChanged.
	 */
	private Context context;
	/** Version name stored under "hide_at_startup". */
	private String startupVersion;
	private boolean showAtThisStartup;

	/** Day or night. */
	private ColorMode colorMode;
	/** User choice. */
	private ColorModePreference colorModeAlways;
	/** Day mode. */
	private int dayBackground, dayText, dayTime, dayLink;
	/** Night mode. */
	private int nightBackground, nightText, nightTime, nightLink;

	/** Text size. */
	private float textSize;
	/** When the text size was last updated. */
	private Date textSizeChangedTime;
	/** Text size setting. */
	private TextSizeMode textSizeMode;
	/** Whether the pinch-zoom has been activated. */
	private boolean textSizeZoomActivated;

	/** Sans or serif. */
	private FontFamily typeface;
	/** Give the user a choice. */
	private boolean typefaceSwitchable;

	private boolean starsEnabled;
	private boolean historyEnabled;
	/**
	 * Decoded in the constructor: a stored 0 means article opened, any other number means complete
	 * article read.
	 */
	private ReadTiming whenIsRead;
	private boolean unreadAtTop;
	private HistoryMode historyMode;
	
	private boolean reloadMenu, reloadPulldown;
	
	/**
	 * Holds the stored wish gated by Android version in setTtsEnabled; isTtsEnabled applies the
	 * version gate again.
	 */
	private boolean ttsEnabled;
	private boolean ttsScroll;
	/** Format is: code;name;countryCode;description then split with tab. */
	private String ttsVoices;
	/** Format is: code;percentSpeed then split with tab. */
	private String ttsSpeeds;
	
	private boolean friendlyReaderEnabled;
	private boolean friendlyReaderInsideApp;
	/**
	 * Stored exactly as given, with no range check; defaults to 100.
	 */
	private int friendlyReaderInitialPercent;

	/**
	 * Reads all values from the default SharedPreferences of the given Context.
	 */
	public Settings(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// "XYZ" is the same placeholder updateStartupVersion(true) writes, so on a first run
		// isVersionChanged reports a change unless the installed name is itself XYZ.
		this.startupVersion = prefs.getString("hide_at_startup", "XYZ");
		this.showAtThisStartup = prefs.getBoolean("show_at_this_startup", true);

		this.colorModeAlways = colorModeAlwaysOf(prefs.getInt("color_mode_always", ColorModePreference.SWITCHABLE.ordinal()));
		// Only NIGHT's ordinal yields NIGHT; an absent key or any other number, e.g. 7, reads as
		// DAY.
		this.colorMode = prefs.getInt("color_mode", ColorMode.DAY.ordinal()) == ColorMode.NIGHT.ordinal() ? ColorMode.NIGHT : ColorMode.DAY;
		// These default colours reappear as literals in isDefaultColors and resetColors, so all
		// three places must change together.
		this.dayBackground = prefs.getInt("daybackground", 0xFFFFFFFF);
		this.dayText = prefs.getInt("daytext", 0xFF000000);
		this.dayTime = prefs.getInt("daytime", 0xFFCC0000);
		this.dayLink = prefs.getInt("daylink", 0xFF0000EE);
		this.nightBackground = prefs.getInt("nightbackground", 0xFF000000);
		this.nightText = prefs.getInt("nighttext", 0xFFD3CDB9);
		this.nightTime = prefs.getInt("nighttime", 0xFFDD4242);
		this.nightLink = prefs.getInt("nightlink", 0xFF5C5CFF);

		// Unknown stored numbers fall back to PINCH_ZOOM_ALWAYS, the same as an absent key.
		this.textSizeMode = textSizeModeOf(prefs.getInt("textsize_setting", TextSizeMode.PINCH_ZOOM_ALWAYS.ordinal()));
		this.textSizeZoomActivated = prefs.getBoolean("textsize_zoom_is_activated", false);
		// Read without clamping; only setTextSize applies the 11 to 106 range.
		this.textSize = prefs.getFloat("text_size", 18f);
		// An absent key gives 0 ms, the epoch, as the change time.
		this.textSizeChangedTime = new Date(prefs.getLong("text_size_changed_time", 0L));

		// Same rule as colour mode: only SERIF's ordinal yields SERIF, everything else SANS.
		this.typeface = prefs.getInt("my_typeface", FontFamily.SANS.ordinal()) == FontFamily.SERIF.ordinal() ?
			FontFamily.SERIF : FontFamily.SANS;
		this.typefaceSwitchable = prefs.getBoolean("typeface_is_switchable", false);
		
		this.starsEnabled = prefs.getBoolean("stars_are_enabled", true);
		this.historyEnabled = prefs.getBoolean("history_is_enabled", true);
		this.whenIsRead = prefs.getInt("when_is_read", ReadTiming.WHEN_ARTICLE_OPENED.ordinal()) ==
			ReadTiming.WHEN_ARTICLE_OPENED.ordinal() ? ReadTiming.WHEN_ARTICLE_OPENED :
			ReadTiming.WHEN_COMPLETE_ARTICLE_READ;
		this.unreadAtTop = prefs.getBoolean("unread_at_top", false);
		
		int storedMode = prefs.getInt("history_mode", defaultHistoryMode.ordinal());
		// BOTH is tested first, then MARKED_READ; any other number, including an absent key, gives
		// REALLY_READ.
		historyMode = (storedMode == HistoryMode.BOTH.ordinal()) ? HistoryMode.BOTH :
				(storedMode == HistoryMode.MARKED_READ.ordinal()) ? HistoryMode.MARKED_READ :
				HistoryMode.REALLY_READ;

		this.reloadMenu = prefs.getBoolean("is_reload_menu", true);
		this.reloadPulldown = prefs.getBoolean("is_reload_pulldown", false);
		
		this.ttsEnabled = prefs.getBoolean("tts_is_enabled", true);
		this.ttsScroll = prefs.getBoolean("tts_scroll", true);
		// With empty strings, getVoices and getSpeeds return only default entries: "" splits into
		// one empty segment with one field, which fails both field-count tests.
		this.ttsVoices = prefs.getString("tts_voices", "");
		this.ttsSpeeds = prefs.getString("tts_speeds", "");
		
		this.friendlyReaderEnabled = prefs.getBoolean("friendly_reader_is_enabled", true);
		this.friendlyReaderInsideApp = prefs.getBoolean("friendly_reader_inside_this_app", true);
		this.friendlyReaderInitialPercent = prefs.getInt("friendly_reader_initial_percent", 100);
	}
	
	/**
	 * Compares against the ALWAYS_DAY and ALWAYS_NIGHT ordinals only, so -1 or 5 give SWITCHABLE
	 * rather than the exception values()[i] would throw.
	 */
	public static ColorModePreference colorModeAlwaysOf(int incoming) {
		return incoming == ColorModePreference.ALWAYS_DAY.ordinal() ? ColorModePreference.ALWAYS_DAY :
			incoming == ColorModePreference.ALWAYS_NIGHT.ordinal() ? ColorModePreference.ALWAYS_NIGHT :
			ColorModePreference.SWITCHABLE;
	}
	
	/**
	 * Keeps sizes inside 11 to 106: 8 becomes 11, 120 becomes 106, 18 stays 18.
	 */
	private float clampTextSize(float textSizeIn) {
		final float minimumTextSize = 11f;
		final float maximumTextSize = 106f;
		if (textSizeIn < minimumTextSize) {
			return minimumTextSize;
		} else if (textSizeIn > maximumTextSize) {
			return maximumTextSize;
		} else {
			return textSizeIn;
		}
	}

	/**
	 * Any number other than the ACTIVATABLE_PINCH_ZOOM or TEXTSIZE_SLIDER ordinals gives
	 * PINCH_ZOOM_ALWAYS.
	 */
	public static TextSizeMode textSizeModeOf(int stored) {
		return stored == TextSizeMode.ACTIVATABLE_PINCH_ZOOM.ordinal() ? TextSizeMode.ACTIVATABLE_PINCH_ZOOM :
			stored == TextSizeMode.TEXTSIZE_SLIDER.ordinal() ? TextSizeMode.TEXTSIZE_SLIDER :
			TextSizeMode.PINCH_ZOOM_ALWAYS;
	}
	/** User choice. */
	public ColorModePreference getColorModeAlways() {
		return colorModeAlways;
	}
	/** Day or night, after applying the user's choice. */
	public ColorMode getEffectiveColorMode() {
		ColorMode result;
		// The ALWAYS_* choices override without overwriting colorMode, so going back to SWITCHABLE
		// restores the last manual day or night choice.
		switch(colorModeAlways) {
		case ALWAYS_DAY:
			result = ColorMode.DAY;
			break;
		case ALWAYS_NIGHT:
			result = ColorMode.NIGHT;
			break;
		case SWITCHABLE:
		default:
			result = colorMode;
			break;
		}
		return result;
	}
	/** Order here relates to {@link ColorSlot}. */
	public int[] getColors(ColorMode colorMode) {
		// Builds a new array on each call in ColorSlot order, so setColors accepts the same layout
		// back; any mode other than NIGHT, including null, gets the day colours.
		int[] result;
		if (colorMode == ColorMode.NIGHT) {
			result = new int[] {nightBackground, nightText, nightTime, nightLink};
		} else {
			result = new int[] {dayBackground, dayText, dayTime, dayLink};
		}
		return result;
	}
	/** Just one. */
	public int getColor(ColorMode colorMode, ColorSlot slot) {
		// Indexes by ordinal, so the ColorSlot order BACKGROUND, TEXT, TIME, LINK must match the
		// array order built in getColors.
		return getColors(colorMode)[slot.ordinal()];
	}
	/** Based on the current colour mode. */
	public int getColor(ColorSlot slot) {
		return getColor(getEffectiveColorMode(), slot);
	}
	/** True if all colours of the mode equal the defaults. */
	public boolean isDefaultColors(ColorMode colorMode) {
		// Checks all four slots against the constructor defaults; one changed slot makes it false.
		boolean result;
		if (colorMode == ColorMode.NIGHT) {
			result = nightBackground == 0xFF000000 && nightText == 0xFFD3CDB9 &&
				nightTime == 0xFFDD4242 && nightLink == 0xFF5C5CFF;
		} else {
			result = dayBackground == 0xFFFFFFFF && dayText == 0xFF000000 &&
				dayTime == 0xFFCC0000 && dayLink == 0xFF0000EE;
		}
		return result;
	}
	/** Sans or serif. */
	public FontFamily getTypeface() {
		return typeface;
	}
	/** Give the user a choice. */
	public boolean isTypefaceSwitchable() {
		return typefaceSwitchable;
	}
	/** Current text-size. */
	public float getTextSize() {
		return textSize;
	}
	/** When the text size was last updated. */
	public Date getTextSizeChangedTime() {
		return textSizeChangedTime;
	}
	/** Text size mode. */
	public TextSizeMode getTextSizeMode() {
		return textSizeMode;
	}
	/** Whether pinch-zoom is currently activated. */
	public boolean isPinchZoomEnabled() {
		// TEXTSIZE_SLIDER always gives false; ACTIVATABLE_PINCH_ZOOM also needs the activation
		// flag, which setTextSizeMode clears.
		return textSizeMode == TextSizeMode.PINCH_ZOOM_ALWAYS ||
			(textSizeMode == TextSizeMode.ACTIVATABLE_PINCH_ZOOM && textSizeZoomActivated);
	}
	public boolean isStarsEnabled() {
		return starsEnabled;
	}
	public boolean isHistoryEnabled() {
		return historyEnabled;
	}
	public ReadTiming getWhenIsRead() {
		return whenIsRead;
	}
	public boolean isUnreadAtTop() {
		return unreadAtTop;
	}
	public HistoryMode getHistoryMode() {
		return historyMode;
	}
	
	public boolean isReloadMenu() {
		return reloadMenu;
	}
	
	public boolean isReloadPulldown() {
		return reloadPulldown;
	}
	
	public boolean isTtsEnabled() {
		// The stored flag alone is not enough: below API level 14 this is false even when
		// tts_is_enabled is true.
		return ttsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public boolean isTtsScroll() {
		return ttsScroll;
	}
	
	/** Stores the installed version name, or "XYZ" when beBlank is set. */
	public void updateStartupVersion(boolean beBlank) {
		// With beBlank the placeholder is stored, so the next isVersionChanged reports a change
		// for any real version name.
		String newVersion = "XYZ";
		if (!beBlank) {
			try {
				// If the lookup fails, the stack trace is printed and the placeholder is stored
				// instead.
				newVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The field is set as well as the key, so isVersionChanged in the same process compares
		// against the new value.
		this.startupVersion = newVersion;
		Editor edit = prefs.edit();
		edit.putString("hide_at_startup", newVersion);
		edit.commit();
	}
	
	/** True if the installed version differs from the stored one. */
	public boolean isVersionChanged() {
		boolean result;
		// A stored name starting with "0.1" never counts as changed, whatever is installed.
		if (startupVersion.startsWith("0.1")) {
			result = false;
		} else {
			try {
				String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				result = !versionName.equals(startupVersion);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// A failed package lookup is treated as a version change.
				result = true;
			}
		}
		return result;
	}
	
	public void setShowAtThisStartup(boolean show) {
		this.showAtThisStartup = show;
		Editor edit = prefs.edit();
		edit.putBoolean("show_at_this_startup", show);
		edit.commit();
	}
	
	public boolean isShowAtThisStartup() {
		return showAtThisStartup;
	}
	
	/**
	 * Stores the manual choice even while an ALWAYS_* preference hides it from
	 * getEffectiveColorMode.
	 */
	public void setColorMode(ColorMode colorModeIn) {
		this.colorMode = colorModeIn;
		Editor edit = prefs.edit();
		edit.putInt("color_mode", colorModeIn.ordinal());
		edit.commit();
	}
	
	/**
	 * An unmatched mode or slot, e.g. null, changes nothing yet still commits an empty edit.
	 */
	public void setColor(ColorMode colorModeIn, ColorSlot typeIn, int newValue) {
		Editor edit = prefs.edit();
		if (colorModeIn == ColorMode.DAY) {
			if (typeIn == ColorSlot.BACKGROUND) {
				this.dayBackground = newValue;
				edit.putInt("daybackground", newValue);
			} else if (typeIn == ColorSlot.TEXT) {
				this.dayText = newValue;
				edit.putInt("daytext", newValue);
			} else if (typeIn == ColorSlot.TIME) {
				this.dayTime = newValue;
				edit.putInt("daytime", newValue);
			} else if (typeIn == ColorSlot.LINK) {
				this.dayLink = newValue;
				edit.putInt("daylink", newValue);
			}
		} else if (colorModeIn == ColorMode.NIGHT) {
			if (typeIn == ColorSlot.BACKGROUND) {
				this.nightBackground = newValue;
				edit.putInt("nightbackground", newValue);
			} else if (typeIn == ColorSlot.TEXT) {
				this.nightText = newValue;
				edit.putInt("nighttext", newValue);
			} else if (typeIn == ColorSlot.TIME) {
				this.nightTime = newValue;
				edit.putInt("nighttime", newValue);
			} else if (typeIn == ColorSlot.LINK) {
				this.nightLink = newValue;
				edit.putInt("nightlink", newValue);
			}
		}
		edit.commit();
	}

	/**
	 * Reads four entries by ColorSlot ordinal, so the array needs at least four values in
	 * getColors order; extra entries are ignored and a null mode writes nothing.
	 */
	public void setColors(ColorMode colorModeIn, int[] newValues) {
		Editor edit = prefs.edit();
		if (colorModeIn == ColorMode.DAY) {
			this.dayBackground = newValues[ColorSlot.BACKGROUND.ordinal()];
			this.dayText = newValues[ColorSlot.TEXT.ordinal()];
			this.dayTime = newValues[ColorSlot.TIME.ordinal()];
			this.dayLink = newValues[ColorSlot.LINK.ordinal()];
			edit.putInt("daybackground", dayBackground);
			edit.putInt("daytext", dayText);
			edit.putInt("daytime", dayTime);
			edit.putInt("daylink", dayLink);
		} else if (colorModeIn == ColorMode.NIGHT) {
			this.nightBackground = newValues[ColorSlot.BACKGROUND.ordinal()];
			this.nightText = newValues[ColorSlot.TEXT.ordinal()];
			this.nightTime = newValues[ColorSlot.TIME.ordinal()];
			this.nightLink = newValues[ColorSlot.LINK.ordinal()];
			edit.putInt("nightbackground", nightBackground);
			edit.putInt("nighttext", nightText);
			edit.putInt("nighttime", nightTime);
			edit.putInt("nightlink", nightLink);
		}
		edit.commit();
	}

	/** Restores the default colours of the given mode. */
	public void resetColors(ColorMode colorModeIn) {
		// Any mode other than DAY receives the night defaults; both arrays follow ColorSlot order
		// and match the constructor's defaults.
		setColors(colorModeIn, colorModeIn == ColorMode.DAY ? new int[] {0xFFFFFFFF, 0xFF000000, 0xFFCC0000, 0xFF0000EE} :
			new int[] {0xFF000000, 0xFFD3CDB9, 0xFFDD4242, 0xFF5C5CFF});
	}
	
	/** User choice. */
	public void setColorModeAlways(ColorModePreference colorModeAlwaysIn) {
		this.colorModeAlways = colorModeAlwaysIn;
		Editor edit = prefs.edit();
		edit.putInt("color_mode_always", colorModeAlwaysIn.ordinal());
		edit.commit();
	}
	
	/** Switches between sans and serif. */
	public void toggleTypeface() {
		// Goes through setTypeface, so the toggled value is persisted too.
		setTypeface(typeface == FontFamily.SANS ? FontFamily.SERIF : FontFamily.SANS);
	}

	/** Sans or serif. */
	public void setTypeface(FontFamily typefaceIn) {
		this.typeface = typefaceIn;
		Editor edit = prefs.edit();
		edit.putInt("my_typeface", typefaceIn.ordinal());
		edit.commit();
	}
	
	/** Give the user a choice. */
	public void setTypefaceSwitchable(boolean typefaceSwitchableIn) {
		this.typefaceSwitchable = typefaceSwitchableIn;
		Editor edit = prefs.edit();
		edit.putBoolean("typeface_is_switchable", typefaceSwitchableIn);
		edit.commit();
	}
	
	/** Text size mode. Doing this also resets the zoom to off. */
	public void setTextSizeMode(TextSizeMode textSizeModeIn) {
		this.textSizeMode = textSizeModeIn;
		// Clearing activation means a new mode never inherits an old zoom state; mode and flag are
		// written in one commit.
		this.textSizeZoomActivated = false;
		Editor edit = prefs.edit();
		edit.putInt("textsize_setting", textSizeModeIn.ordinal());
		edit.putBoolean("textsize_zoom_is_activated", textSizeZoomActivated);
		edit.commit();
	}
	
	/** Activation only holds in {@link TextSizeMode#ACTIVATABLE_PINCH_ZOOM} mode. */
	public void setTextSizeZoomActivated(boolean textSizeZoomActivatedIn) {
		// Combined with the current mode, so passing true outside ACTIVATABLE_PINCH_ZOOM stores
		// false; call setTextSizeMode first.
		this.textSizeZoomActivated = textSizeZoomActivatedIn && textSizeMode == TextSizeMode.ACTIVATABLE_PINCH_ZOOM;
		Editor edit = prefs.edit();
		edit.putBoolean("textsize_zoom_is_activated", textSizeZoomActivated);
		edit.commit();
	}
	
	/** Clamps the size and stores it together with the time of change, if it differs. */
	public void setTextSize(float newValueIn) {
		newValueIn = clampTextSize(newValueIn);
		// Compared after clamping: with size 106 and a request of 200, the clamped 106 equals the
		// current size, so nothing is written and the old change time stays.
		if (textSize != newValueIn) {
			Editor edit = prefs.edit();
			this.textSize = newValueIn;
			this.textSizeChangedTime = DateLabels.now();
			edit.putFloat("text_size", newValueIn);
			// The change time is stored as epoch milliseconds, the form the constructor reads back
			// into a Date.
			edit.putLong("text_size_changed_time", textSizeChangedTime.getTime());
			edit.commit();
		}
	}
	
	public void setStarsEnabled(boolean starsEnabledIn) {
		this.starsEnabled = starsEnabledIn;
		Editor edit = prefs.edit();
		edit.putBoolean("stars_are_enabled", starsEnabledIn);
		edit.commit();
	}
	
	public void setHistoryEnabled(boolean historyEnabledIn) {
		this.historyEnabled = historyEnabledIn;
		Editor edit = prefs.edit();
		edit.putBoolean("history_is_enabled", historyEnabledIn);
		edit.commit();
	}
	
	public void setWhenIsRead(ReadTiming whenIsReadIn) {
		this.whenIsRead = whenIsReadIn;
		Editor edit = prefs.edit();
		edit.putInt("when_is_read", whenIsReadIn.ordinal());
		edit.commit();
	}
	
	public void setUnreadAtTop(boolean unreadAtTopIn) {
		this.unreadAtTop = unreadAtTopIn;
		Editor edit = prefs.edit();
		edit.putBoolean("unread_at_top", unreadAtTopIn);
		edit.commit();
	}
	
	public void setHistoryMode(HistoryMode modeIn) {
		this.historyMode = modeIn;
		Editor edit = prefs.edit();
		edit.putInt("history_mode", modeIn.ordinal());
		edit.commit();
	}

	/** Restore to usual history mode. */
	public void resetHistoryMode() {
		// Goes through setHistoryMode, so the default is persisted, not just set in memory.
		setHistoryMode(defaultHistoryMode);
	}
	
	public void setReloadMenu(boolean reloadMenuIn) {
		this.reloadMenu = reloadMenuIn;
		Editor edit = prefs.edit();
		edit.putBoolean("is_reload_menu", reloadMenuIn);
		edit.commit();
	}
	
	public void setReloadPulldown(boolean reloadPulldownIn) {
		this.reloadPulldown = reloadPulldownIn;
		Editor edit = prefs.edit();
		edit.putBoolean("is_reload_pulldown", reloadPulldownIn);
		edit.commit();
	}
	
	public void setTtsEnabled(boolean ttsEnabledIn) {
		// The field is forced false below API level 14, but the caller's raw value is still
		// written to tts_is_enabled.
		this.ttsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? ttsEnabledIn : false;
		Editor edit = prefs.edit();
		edit.putBoolean("tts_is_enabled", ttsEnabledIn);
		edit.commit();
	}
	
	public void setTtsScroll(boolean ttsScrollIn) {
		this.ttsScroll = ttsScrollIn;
		Editor edit = prefs.edit();
		edit.putBoolean("tts_scroll", ttsScrollIn);
		edit.commit();
	}
	
	/**
	 * Starts with one default Region per country, then overlays stored segments of the form
	 * code;name;countryCode[;description]. A segment with fewer than three fields is skipped, e.g.
	 * "a;b", and a missing description becomes "". Only the first entry with an equal country is
	 * replaced, so a stored country absent from getAllCountries is dropped.
	 */
	public List getVoices() {
		List result = new ArrayList();

		List<Country> allCountries = LocaleUtils.getAllCountries();
		for (Country icountry : allCountries) {
			result.add(new Region(icountry));
		}

		String[] segs = ttsVoices.split("\t");
		for (String iseg : segs) {
			// String.split drops trailing empty fields, so "a;b;c;" has three fields and gets an
			// empty description.
			String[] vsegs = iseg.split(";");
			if (vsegs.length > 2) {
				Country componentCountry = new Country(vsegs[0]);
				String componentName = vsegs[1];
				CountryCode componentCountryCode = new CountryCode(vsegs[2]);
				String componentDescription = vsegs.length > 3 ? vsegs[3] : "";

				for (int n = 0; n < result.size(); n++) {
					Region ivoice = (Region) result.get(n);
					if (componentCountry.equals(ivoice.getCountry())) {
						result.set(n, new Region(componentCountry, componentName,
								componentCountryCode, componentDescription));
						break;
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Rebuilds the whole list on each call; an unknown country gets a fresh default Region rather
	 * than null.
	 */
	public Region getVoice(Country componentCountry) {
		List<Region> voices = getVoices();
		for (Region li : voices) {
			if (componentCountry.equals(li.getCountry())) {
				return li;
			}
		}
		return new Region(componentCountry);
	}
	
	/** Stores a complete voice in place of the one for its country. */
	public void setTtsVoice(Region li) {
		// Incomplete voices are ignored, and nothing is written for them.
		if (li.isComplete()) {
			// Only an entry whose country is already in the list is replaced; otherwise the list
			// is rewritten unchanged.
			List ttsVoices = getVoices();
			for (int n = 0; n < ttsVoices.size(); n++) {
				Region iterationLi = (Region) ttsVoices.get(n);
				if (li.getCountry().equals(iterationLi.getCountry())) {
					ttsVoices.set(n, li);
					break;
				}
			}

			// Only entries for which isComplete holds are serialized, tab-joined, so default
			// entries never reach tts_voices.
			this.ttsVoices = "";
			for (Object ttsVoice : ttsVoices) {
				Region itv = (Region) ttsVoice;
				if (itv.isComplete()) {
					if (this.ttsVoices.length() > 0) {
						this.ttsVoices += "\t";
					}
					// Fields are joined with ";" and entries with tab, so no field may contain
					// either character or it will be split wrongly when read back.
					this.ttsVoices += itv.getCountry().getCode() + ";" +
							itv.getName() + ";" +
							itv.getCountryCode().getCode() + ";" +
							itv.getDescription();
				}
			}

			Editor edit = prefs.edit();
			edit.putString("tts_voices", this.ttsVoices);
			edit.commit();
		}
	}
	
	/**
	 * Starts with one default TextScale per country and overlays stored code;percent segments;
	 * only segments with exactly two fields count, and Integer.parseInt throws
	 * NumberFormatException out of this method for a non-numeric percent.
	 */
	public List getSpeeds() {
		List result = new ArrayList();

		List<Country> allCountries = LocaleUtils.getAllCountries();
		for (Country icountry : allCountries) {
			result.add(new TextScale(icountry));
		}

		String[] segs = ttsSpeeds.split("\t");
		for (String iseg : segs) {
			String[] spsegs = iseg.split(";");
			if (spsegs.length == 2) {
				Country componentCountry = new Country(spsegs[0]);
				int componentPercent = Integer.parseInt(spsegs[1]);

				for (int n = 0; n < result.size(); n++) {
					TextScale ispeed = (TextScale) result.get(n);
					if (componentCountry.equals(ispeed.getCountry())) {
						result.set(n, new TextScale(componentCountry, componentPercent));
						break;
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Linear search over a freshly rebuilt list; an unknown country gets a new default TextScale.
	 */
	public TextScale getTtsSpeed(Country componentCountry) {
		List<TextScale> speeds = getSpeeds();
		for (TextScale li : speeds) {
			if (componentCountry.equals(li.getCountry())) {
				return li;
			}
		}
		return new TextScale(componentCountry);
	}
	
	public void setTtsSpeed(TextScale li) {
		// Skipped entirely, with nothing written, when the given scale has no valid country.
		if (li.hasValidCountry()) {
			List speeds = getSpeeds();
			for (int n = 0; n < speeds.size(); n++) {
				TextScale iterationScale = (TextScale) speeds.get(n);
				if (li.getCountry().equals(iterationScale.getCountry())) {
					speeds.set(n, li);
					break;
				}
			}

			// Only entries whose country is valid are written, e.g. "a;120", tab-joined in list
			// order.
			this.ttsSpeeds = "";
			for (Object spd : speeds) {
				TextScale ispd = (TextScale) spd;
				if (ispd.hasValidCountry()) {
					if (this.ttsSpeeds.length() > 0) {
						this.ttsSpeeds += "\t";
					}
					this.ttsSpeeds += ispd.getCountry().getCode() + ";" + Integer.toString(ispd.getPercent());
				}
			}

			Editor edit = prefs.edit();
			edit.putString("tts_speeds", this.ttsSpeeds);
			edit.commit();
		}
	}
	
	public boolean isFriendlyReaderEnabled() {
		return friendlyReaderEnabled;
	}
	
	public void setFriendlyReaderEnabled(boolean friendlyReaderEnabledIn) {
		this.friendlyReaderEnabled = friendlyReaderEnabledIn;
		Editor edit = prefs.edit();
		edit.putBoolean("friendly_reader_is_enabled", friendlyReaderEnabledIn);
		edit.commit();
	}
	
	public boolean isFriendlyReaderInsideApp() {
		return friendlyReaderInsideApp;
	}
	
	public void setFriendlyReaderInsideApp(boolean friendlyReaderInsideAppIn) {
		this.friendlyReaderInsideApp = friendlyReaderInsideAppIn;
		Editor edit = prefs.edit();
		edit.putBoolean("friendly_reader_inside_this_app", friendlyReaderInsideAppIn);
		edit.commit();
	}
	
	public int getFriendlyReaderInitialPercent() {
		return friendlyReaderInitialPercent;
	}
	
	/**
	 * Stored as given, with no range check.
	 */
	public void setFriendlyReaderInitialPercent(int friendlyReaderInitialPercentIn) {
		this.friendlyReaderInitialPercent = friendlyReaderInitialPercentIn;
		Editor edit = prefs.edit();
		edit.putInt("friendly_reader_initial_percent", friendlyReaderInitialPercentIn);
		edit.commit();
	}

	/** Android-only version of font to use. */
	public android.graphics.Typeface getAndroidTypeface() {
		// Anything other than SERIF maps to the platform's sans-serif face.
		return typeface == FontFamily.SERIF ? Typeface.SERIF : Typeface.SANS_SERIF;
	}
}
