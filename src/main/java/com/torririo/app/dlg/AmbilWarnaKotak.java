/*
 * Draws a square for one hue by multiplying two linear gradients: across, white blends into the
 * hue, and down, white fades to black. The top edge shows only the across blend, and the bottom
 * edge is black. setHue is the only input, and onDraw rebuilds both gradients from the current
 * size on every pass.
 */
package com.torririo.app.dlg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour picker's saturation/value square for one hue: saturation grows from left to right,
 * value falls from top to bottom.
 */
public class AmbilWarnaKotak extends View {
    private final Paint paint = new Paint();
    /**
     * HSV triple whose saturation and value stay at 1, so HSVToColor always gives the brightest
     * colour of the current hue. Only index 0 is ever written.
     */
    private final float[] hueColor = {0.f, 1.f, 1.f};

    public AmbilWarnaKotak(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hardware layers before API 28 cannot compose two gradients of the same kind.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    void setHue(float hue) {
        hueColor[0] = hue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // White to the pure hue across, multiplied by white to black downwards.
        Shader value = new LinearGradient(0.f, 0.f, 0.f, getHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // Sizes are read on each draw, so a resized view needs no extra handling.
        Shader saturation = new LinearGradient(0.f, 0.f, getWidth(), 0.f, Color.WHITE, Color.HSVToColor(hueColor), Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0.f, 0.f, getWidth(), getHeight(), paint);
    }
}
