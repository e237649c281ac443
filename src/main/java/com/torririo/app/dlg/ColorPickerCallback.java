/*
 * Callbacks a ColorPickerDialog uses to report closing or a confirmed color.
 */
package com.torririo.app.dlg;

public interface ColorPickerCallback {

    void onDialogClosed(ColorPickerDialog colorPicker);

    void onColorConfirmed(ColorPickerDialog colorPicker, int color);
}
