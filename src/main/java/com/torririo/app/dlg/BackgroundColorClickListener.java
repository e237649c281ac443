/*
 * Button handler in the color settings dialog that opens a color picker on the stored background
 * color for the dialog's current day or night mode.
 */
package com.torririo.app.dlg;

import android.view.View;

import com.torririo.app.settings.ColorSlot;
import com.torririo.app.settings.Settings;

class BackgroundColorClickListener implements View.OnClickListener {
    final ColorSettingsDialog owner;

    BackgroundColorClickListener(ColorSettingsDialog dlg) {
        owner = dlg;
    }

    @Override
    public void onClick(View v) {
        // The slot must be set before the picker opens, since the owner's onColorConfirmed reads
        // colorTarget to decide where to save the picked color.
        owner.colorTarget = ColorSlot.BACKGROUND;
        int color = new Settings(owner.context).getColor(owner.mode, owner.colorTarget);
        new ColorPickerDialog(owner.context, color, owner.self).show();
    }
}
