/*
 * Touch handler for the saturation-brightness panel of the color picker. The touch point is
 * clamped to the panel, then sets saturation from left to right and brightness from bottom to top.
 * The target and the preview color are refreshed afterwards.
 */
package com.torririo.app.dlg;

import android.view.MotionEvent;
import android.view.View;

class SaturationValueTouchListener implements View.OnTouchListener {

    final ColorPickerDialog colorPicker;

    SaturationValueTouchListener(ColorPickerDialog colorPicker) {
        this.colorPicker = colorPicker;
    }

    @Override
    public boolean onTouch(View view, final MotionEvent event) {
        boolean result = false;
        if((event.getAction() == MotionEvent.ACTION_MOVE) ||
                (event.getAction() == MotionEvent.ACTION_DOWN) ||
                (event.getAction() == MotionEvent.ACTION_UP)) {
            float x = event.getX();
            float y = event.getY();
            // Clamping keeps both results between 0 and 1 when a drag leaves the panel.
            if (x < 0.f) {
                x = 0.f;
            }
            if (x > colorPicker.satBriView.getMeasuredWidth()) {
                x = colorPicker.satBriView.getMeasuredWidth();
            }
            if(y < 0.f) {
                y = 0.f;
            }
            if(y > colorPicker.satBriView.getMeasuredHeight()) {
                y = colorPicker.satBriView.getMeasuredHeight();
            }
            // Saturation is x divided by the width; on a 200 px panel, x = 50 gives 0.25.
            colorPicker.setSaturation((1.f / colorPicker.satBriView.getMeasuredWidth()) * x);
            // Brightness is inverted so the top is 1; on a 200 px panel, y = 50 gives 0.75.
            colorPicker.setValue(1.f - ((1.f / colorPicker.satBriView.getMeasuredHeight()) * y));

            // update view
            colorPicker.placeTarget();
            colorPicker.newColorView.setBackgroundColor(colorPicker.getColor());
            result = true;
        }
        return result;
    }
}
