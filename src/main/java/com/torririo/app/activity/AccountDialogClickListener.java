/*
 * Opens the settings dialog when the view is clicked, and keeps it in the activity's dialog field
 * so the activity holds the shown instance.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.dlg.SettingsDialog;

class AccountDialogClickListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    AccountDialogClickListener(UserSettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each click builds a new dialog and overwrites the activity's reference to any earlier one.
	 */
	public void onClick(View v) {
		this.activity.dialog = new SettingsDialog(this.activity.self);
		this.activity.dialog.show();
	}
}
