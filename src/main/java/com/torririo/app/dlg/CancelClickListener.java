/*
 * Cancel button handler for the reader settings dialog; it closes the dialog without saving, so
 * pending changes are dropped.
 */
package com.torririo.app.dlg;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final FriendlyReaderSettingsDialog settingsDialog;

    CancelClickListener(FriendlyReaderSettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onClick(View view) {
        settingsDialog.dialog.dismiss();
    }
}
