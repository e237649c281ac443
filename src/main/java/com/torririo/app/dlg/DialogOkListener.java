/*
 * Button handler that reports the color picker as closed through onDialogClosed, not
 * onColorConfirmed, when a callback is set.
 */
package com.torririo.app.dlg;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {

    final ColorPickerDialog colorPicker;

    DialogOkListener(ColorPickerDialog colorPicker) {
        this.colorPicker = colorPicker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(colorPicker.listener != null) {
            colorPicker.listener.onDialogClosed(colorPicker);
        }
    }
}
