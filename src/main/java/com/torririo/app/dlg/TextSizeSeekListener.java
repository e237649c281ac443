/*
 * Passes each slider position of TextSizeDialog to the callback as a font size through
 * Global.toFontSize, and records the time, which postpones auto-dismiss.
 */
package com.torririo.app.dlg;

import android.widget.SeekBar;

import com.torririo.app.Global;
import com.torririo.app.util.DateLabels;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TextSizeDialog textSizeDialog;

    TextSizeSeekListener(TextSizeDialog textSizeDialog) {
        this.textSizeDialog = textSizeDialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        textSizeDialog.listener.onTextSizeChanged(Global.toFontSize(progress));
        // AutoDismissTask compares this timestamp against the 3.5 second limit.
        textSizeDialog.lastInteraction = DateLabels.now();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
