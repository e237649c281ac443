/*
 * Saves the voice picked in the single-choice dialog and refreshes the settings screen.
 */
package com.torririo.app.activity;

import com.torririo.app.dlg.ChoiceListener;
import com.torririo.app.region.Region;
import com.torririo.app.settings.Settings;

class TtsVoiceChoiceListener implements ChoiceListener {
	final TtsVoiceItemClickListener listener;

	TtsVoiceChoiceListener(TtsVoiceItemClickListener listener) {
		this.listener = listener;
	}

	public void onChoiceSelected(int newChoice) {
		// newChoice indexes pendingVoices, which TtsVoiceItemClickListener fills in the same order
		// as the dialog options.
		Region engine = (Region)this.listener.activity.pendingVoices.get(newChoice);
		(new Settings(this.listener.activity.self)).setTtsVoice(engine);
		
		this.listener.activity.updateUi();
	}
}
