/*
 * Flips the friendly reader setting on each tap and refreshes the settings screen to show the new
 * state.
 */
package com.torririo.app.activity;

import android.view.View;

class ToggleOptionClickListener implements View.OnClickListener {
	UserSettingsActivity parent;

	ToggleOptionClickListener(UserSettingsActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.settings.setFriendlyReaderEnabled(!parent.settings.isFriendlyReaderEnabled());
		parent.updateUi();
	}
}
