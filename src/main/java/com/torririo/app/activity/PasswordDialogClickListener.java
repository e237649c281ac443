/*
 * Opens the info dialog when the view is clicked, and stores it in the activity's dialog field.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.dlg.InfoDialog;

class PasswordDialogClickListener implements View.OnClickListener {
	final UserSettingsActivity activity;

	PasswordDialogClickListener(UserSettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each click creates a new dialog and replaces the activity's reference to the previous one.
	 */
	public void onClick(View v) {
		this.activity.dialog = new InfoDialog(this.activity.self);
		this.activity.dialog.show();
	}
}
