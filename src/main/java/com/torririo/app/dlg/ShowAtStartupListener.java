/*
 * Saves each change of the about dialog's startup checkbox to Settings through
 * updateStartupVersion, using a new Settings object for each change.
 */
package com.torririo.app.dlg;

import android.widget.CompoundButton;

import com.torririo.app.settings.Settings;

class ShowAtStartupListener implements CompoundButton.OnCheckedChangeListener {

    final InfoDialog infoDialog;

    ShowAtStartupListener(InfoDialog infoDialog) {
        this.infoDialog = infoDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Settings settings = new Settings(infoDialog.context);
        settings.updateStartupVersion(isChecked);
    }
}
