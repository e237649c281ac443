/*
 * Keeps the reader settings dialog's inside flag in step with the external radio button; checking
 * it means inside is false.
 */
package com.torririo.app.dlg;

import android.widget.CompoundButton;

class ExternalCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final FriendlyReaderSettingsDialog settingsDialog;

    ExternalCheckedListener(FriendlyReaderSettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Acts only when the flag disagrees, so the setChecked calls made by updateViews neither
        // loop back here nor enable Apply.
        if (settingsDialog.inside == isChecked) {
            settingsDialog.inside = !isChecked;
            settingsDialog.applyButton.setEnabled(true);
            settingsDialog.updateViews();
        }
    }
}
