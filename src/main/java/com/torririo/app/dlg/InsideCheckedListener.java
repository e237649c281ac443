/*
 * Keeps the reader settings dialog's inside flag equal to the checked state of the inside radio
 * button.
 */
package com.torririo.app.dlg;

import android.widget.CompoundButton;

class InsideCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final FriendlyReaderSettingsDialog settingsDialog;

    InsideCheckedListener(FriendlyReaderSettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Only a real change enables Apply and refreshes the views; the same-value calls from
        // updateViews fall through here, which prevents a loop.
        if (settingsDialog.inside != isChecked) {
            settingsDialog.inside = isChecked;
            settingsDialog.applyButton.setEnabled(true);
            settingsDialog.updateViews();
        }
    }
}
