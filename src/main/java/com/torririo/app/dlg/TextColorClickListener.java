/*
 * Button handler in the color settings dialog that opens a color picker on the stored text color
 * for the dialog's current day or night mode.
 */
package com.torririo.app.dlg;

import android.view.View;

import com.torririo.app.settings.ColorSlot;
import com.torririo.app.settings.Settings;

class TextColorClickListener implements View.OnClickListener {
    final ColorSettingsDialog owner;

    TextColorClickListener(ColorSettingsDialog dlg) {
        owner = dlg;
    }

    @Override
    public void onClick(View v) {
        // Set before the picker opens, because the owner's onColorConfirmed reads colorTarget to
        // decide which slot receives the picked color.
        owner.colorTarget = ColorSlot.TEXT;
        int color = new Settings(owner.context).getColor(owner.mode, owner.colorTarget);
        new ColorPickerDialog(owner.context, color, owner.self).show();
    }
}
