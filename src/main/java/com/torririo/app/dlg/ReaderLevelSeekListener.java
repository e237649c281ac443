/*
 * Converts the seek bar position in the reader settings dialog into the pending percent level.
 */
package com.torririo.app.dlg;

import android.widget.SeekBar;

class ReaderLevelSeekListener implements SeekBar.OnSeekBarChangeListener {

    final FriendlyReaderSettingsDialog settingsDialog;

    ReaderLevelSeekListener(FriendlyReaderSettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress starts at 0 while the level starts at 1; for example, progress 49 gives 50 %.
        final int level = progress + 1;
        // An unchanged level is ignored, so only a real move enables Apply and refreshes the
        // label.
        if (settingsDialog.level != level) {
            settingsDialog.level = level;
            settingsDialog.applyButton.setEnabled(true);
            settingsDialog.updateViews();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
