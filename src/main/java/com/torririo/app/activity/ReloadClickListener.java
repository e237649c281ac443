/*
 * Opens a multi-choice dialog listing the two reload options with their current on/off state;
 * ReloadChoiceListener writes each change back to the settings.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.R;
import com.torririo.app.dlg.MultiChoiceDialog;

class ReloadClickListener implements View.OnClickListener {
	UserSettingsActivity parent;

	ReloadClickListener(UserSettingsActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		final CharSequence strings[] = {
			parent.getString(R.string.usersettings_reload_menu),
			parent.getString(R.string.usersettings_reload_pulldown),
		};

		// Checked states must stay in the same order as the labels, since the dialog reports each
		// change by index.
		final boolean enabled[] = {
			parent.settings.isReloadMenu(),
			parent.settings.isReloadPulldown(),
		};

		parent.dialog = new MultiChoiceDialog(parent.self, R.drawable.ic_action_refresh, R.string.menustr_reload, strings, enabled, new ReloadChoiceListener(this));
		parent.dialog.show();
	}
}
