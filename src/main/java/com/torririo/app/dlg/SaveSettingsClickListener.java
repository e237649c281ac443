/*
 * Apply handler for the reader settings dialog: it writes the pending inside flag and level to
 * Settings, then closes the dialog.
 */
package com.torririo.app.dlg;

import android.view.View;

import com.torririo.app.settings.Settings;

class SaveSettingsClickListener implements View.OnClickListener {

    final FriendlyReaderSettingsDialog settingsDialog;

    SaveSettingsClickListener(FriendlyReaderSettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onClick(View v) {
        final Settings settings = new Settings(settingsDialog.context);
        settings.setFriendlyReaderInsideApp(settingsDialog.inside);
        settings.setFriendlyReaderInitialPercent(settingsDialog.level);
        settingsDialog.dismiss();
    }

}
