/*
 * Flips the TTS setting on API 14 (Android 4.0) and later, shows a notice on older versions, and
 * refreshes the screen either way.
 */
package com.torririo.app.activity;

import android.os.Build;
import android.view.View;

import com.torririo.app.util.UndoBar;

class ToggleClickListener implements View.OnClickListener {
	UserSettingsActivity parent;

	ToggleClickListener(UserSettingsActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		if (Build.VERSION.SDK_INT >= 14) {
			parent.settings.setTtsEnabled(!parent.settings.isTtsEnabled());
		} else
			UndoBar.showTtsNeedsAndroid4(parent.self);

		parent.updateUi();
	}
}
