/*
 * Pairs a text-to-speech language with the voice chosen for it, as one row of the settings list.
 */
package com.torririo.app.activity;

import com.torririo.app.region.Country;
import com.torririo.app.region.Region;

class TtsLanguageEngine {
	final TtsSettingsActivity activity;
	public Country language;
	public Region voice;

	public TtsLanguageEngine(TtsSettingsActivity activity, Country language, Region voice) {
		this.activity = activity;
		this.language = language;
		this.voice = voice;
	}
}
