/*
 * On each tap, shows a progress dialog and keeps it in the parent's dialog field.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.dlg.ProgressDialog;

class SettingsDialogClickListener implements View.OnClickListener {
	UserSettingsActivity parent;

	SettingsDialogClickListener(UserSettingsActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.dialog = new ProgressDialog(parent.self);
		parent.dialog.show();
	}
}
