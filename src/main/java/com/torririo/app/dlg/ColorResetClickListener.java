package com.torririo.app.dlg;

import android.view.View;

import com.torririo.app.settings.Settings;

class ColorResetClickListener implements View.OnClickListener {
    final ColorSettingsDialog owner;

    ColorResetClickListener(ColorSettingsDialog dlg) {
        owner = dlg;
    }

    @Override
    public void onClick(View v) {
        // Writes the mode's defaults at once; refresh then updates the swatches, Default and OK.
        new Settings(owner.context).resetColors(owner.mode);
        owner.refresh();
    }

}
