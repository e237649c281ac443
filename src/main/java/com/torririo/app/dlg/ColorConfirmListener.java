/*
 * Button handler that passes the color the picker currently holds to its callback; it does nothing
 * when no callback is set.
 */
package com.torririo.app.dlg;

import android.content.DialogInterface;

class ColorConfirmListener implements DialogInterface.OnClickListener {

    final ColorPickerDialog colorPicker;

    ColorConfirmListener(ColorPickerDialog colorPicker) {
        this.colorPicker = colorPicker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(colorPicker.listener != null) {
            colorPicker.listener.onColorConfirmed(colorPicker, colorPicker.getColor());
        }
    }
}
