package com.torririo.app.dlg;

import android.view.View;

class ColorSaveClickListener implements View.OnClickListener {
    final ColorSettingsDialog owner;

    ColorSaveClickListener(ColorSettingsDialog dlg) {
        owner = dlg;
    }

    @Override
    public void onClick(View v) {
        // Picks are already stored, so OK only closes the dialog.
        owner.dismiss();
    }

}
