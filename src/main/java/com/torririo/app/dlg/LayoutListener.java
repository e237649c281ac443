/*
 * One-shot layout callback for the color picker: once the views have measured sizes, it places the
 * hue cursor and the target, then unregisters itself.
 */
package com.torririo.app.dlg;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ColorPickerDialog colorPicker;
    final View view;

    LayoutListener(ColorPickerDialog colorPicker, View view) {
        this.colorPicker = colorPicker;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        colorPicker.placeCursor();
        colorPicker.placeTarget();
        // Removing itself keeps later layout passes from placing the markers again.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
