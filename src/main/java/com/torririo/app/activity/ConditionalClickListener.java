package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.util.Navigator;

// Opens the TTS settings, but only when TTS is enabled

class ConditionalClickListener implements View.OnClickListener {
	UserSettingsActivity parent;

	ConditionalClickListener(UserSettingsActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while TTS is disabled, so this row does nothing until TTS is toggled
		// on.
		if (parent.settings.isTtsEnabled())
			Navigator.openTtsSettings(parent.self);
	}
}
