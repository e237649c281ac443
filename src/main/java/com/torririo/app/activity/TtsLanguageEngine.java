package com.torririo.app.activity;

import com.torririo.app.region.Country;
import com.torririo.app.region.TtsVoice;

/**
 * One settings row: a language and the voice currently set for it.
 */
class TtsLanguageEngine {
	final TtsSettingsActivity activity;
	public Country language;
	public TtsVoice voice;

	public TtsLanguageEngine(TtsSettingsActivity activity, Country language, TtsVoice voice) {
		this.activity = activity;
		this.language = language;
		this.voice = voice;
	}
}
