/*
 * Touch handler for the hue strip of a ColorPickerDialog. It turns the vertical touch position
 * into a hue, then updates the saturation-brightness panel, the cursor and the preview color.
 */
package com.torririo.app.dlg;

import android.view.MotionEvent;
import android.view.View;

class Dialog implements View.OnTouchListener {

    final ColorPickerDialog colorPicker;

    Dialog(ColorPickerDialog colorPicker) {
        this.colorPicker = colorPicker;
    }

    @Override
    public boolean onTouch(View view, final MotionEvent event) {
        boolean result = false;
        // Down, move and up are handled and consumed; returning true for down is what keeps the
        // move events of the gesture coming to this view.
        if((event.getAction() == MotionEvent.ACTION_MOVE) ||
                (event.getAction() == MotionEvent.ACTION_DOWN) ||
                (event.getAction() == MotionEvent.ACTION_UP)) {
            float y = event.getY();
            if(y < 0.f) {
                y = 0.f;
            }
            if(y > colorPicker.hueView.getMeasuredHeight()) {
                y = colorPicker.hueView.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
            }
            // The top maps to 360 and the bottom to 0. Example with a 200 px strip: y = 50 gives
            // 360 - 50 * 1.8 = 270.
            float hue = 360f - (y * (360f / colorPicker.hueView.getMeasuredHeight()));
            // 360 and 0 are the same hue, so the value is kept in the range 0 to under 360.
            if(hue == 360.f) {
                hue = 0.f;
            }
            colorPicker.setHue(hue);

            // update view
            colorPicker.satBriView.setHue(colorPicker.getHue());
            colorPicker.placeCursor();
            colorPicker.newColorView.setBackgroundColor(colorPicker.getColor());
            result = true;
        }
        return result;
    }
}
