/*
 * On each tap, shows the friendly reader settings dialog, but only while that setting is on.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.dlg.FriendlyReaderSettingsDialog;

class OptionDialogClickListener implements View.OnClickListener {
	UserSettingsActivity parent;

	OptionDialogClickListener(UserSettingsActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// The new dialog is kept in the parent's dialog field, replacing whatever it held.
		if (parent.settings.isFriendlyReaderEnabled()) {
			parent.dialog = new FriendlyReaderSettingsDialog(parent.self);
			parent.dialog.show();
		}
	}
}
