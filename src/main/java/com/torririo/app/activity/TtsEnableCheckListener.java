/*
 * Saves the text-to-speech scroll option when its checkbox changes.
 */
package com.torririo.app.activity;

import android.widget.CompoundButton;

import com.torririo.app.settings.Settings;

class TtsEnableCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TtsSettingsActivity activity;

	TtsEnableCheckListener(TtsSettingsActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		Settings settings = new Settings(this.activity.self);
		// The option is written only when it differs from the stored value, which skips redundant
		// writes when the box is set to its current state.
		if (isChecked!=settings.isTtsScroll()) {
			settings.setTtsScroll(isChecked);
		}
	}
}
