/*
 * Reports a cancel of the color picker, by back key or outside touch, to its callback as
 * onDialogClosed when a callback is set.
 */
package com.torririo.app.dlg;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final ColorPickerDialog colorPicker;

    DialogCancelListener(ColorPickerDialog colorPicker) {
        this.colorPicker = colorPicker;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if(colorPicker.listener != null) {
            colorPicker.listener.onDialogClosed(colorPicker);
        }
    }
}
