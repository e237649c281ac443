package com.torririo.app.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Voices for one language code; the list starts empty for callers to fill.
 */
class TtsLanguageGroup {
	final TtsSettingsActivity activity;
	public String languageCode;
	public String languageName;
	public List voices;

	public TtsLanguageGroup(TtsSettingsActivity activity, String locale, String language) {
		this.activity = activity;
		this.languageCode = locale;
		this.languageName = language;
		this.voices = new ArrayList();
	}
}
