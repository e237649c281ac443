package com.torririo.app.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Voices of one TTS engine; the list starts empty for callers to fill.
 */
class TtsLanguageGroup {
	final TtsSettingsActivity activity;
	public String enginePackage;
	public String engineLabel;
	public List voices;

	public TtsLanguageGroup(TtsSettingsActivity activity, String enginePackage, String engineLabel) {
		this.activity = activity;
		this.enginePackage = enginePackage;
		this.engineLabel = engineLabel;
		this.voices = new ArrayList();
	}
}
