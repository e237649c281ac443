/*
 * Cancel-button handler for the color settings dialog: it writes back the color snapshot taken
 * when the dialog was built, closes the dialog, then notifies the listener so views redraw.
 */
package com.torririo.app.dlg;

import android.view.View;

import com.torririo.app.settings.Settings;

class ColorCancelClickListener implements View.OnClickListener {
    final ColorSettingsDialog owner;

    ColorCancelClickListener(ColorSettingsDialog dlg) {
        owner = dlg;
    }

    @Override
    public void onClick(View v) {
        new Settings(owner.context).setColors(owner.mode, owner.originalColors);
        owner.dialog.dismiss();
        owner.listener.onColorsChanged();
    }

}
