/*
 * Modal color picker that keeps the color being edited as a hue, saturation and value triple and
 * shows it in an AlertDialog built from an inflated layout. Touch listeners on the hue strip and
 * the saturation/brightness square write new components through the package-private setters.
 * placeCursor and placeTarget turn the triple back into marker positions, and getColor turns it
 * into an ARGB int. The dialog buttons and cancel action go to listener objects that receive this
 * instance, and a global layout listener is attached to the content view.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torririo.app.R;

public class ColorPickerDialog {
    // View References
    final AmbilWarnaKotak satBriView;
    final ImageView cursor;
    final View hueView;
    final View newColorView;
    final View oldColorView;
    final ImageView targetView;
    final ViewGroup container;
    final AlertDialog dialog;

    // Listener and Callback
    final ColorPickerCallback listener;

    // Current Color
    final float[] hsv = new float[3];

    public ColorPickerDialog(Context context, int color, ColorPickerCallback listener) {
        this.listener = listener;
        Color.colorToHSV(color, hsv);
        // Inflated with a null parent and later handed to the dialog with zero padding through
        // setView.
        View mContent = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
        hueView = mContent.findViewById(R.id.ambilwarna_viewHue);
        satBriView = (AmbilWarnaKotak) mContent.findViewById(R.id.ambilwarna_viewSatBri);
        cursor = (ImageView) mContent.findViewById(R.id.ambilwarna_cursor);
        oldColorView = mContent.findViewById(R.id.ambilwarna_warnaLama);
        newColorView = mContent.findViewById(R.id.ambilwarna_warnaBaru);
        targetView = (ImageView) mContent.findViewById(R.id.ambilwarna_target);
        container = (ViewGroup) mContent.findViewById(R.id.ambilwarna_viewContainer);

        // The square is given the starting hue so its gradient matches the incoming color before
        // any touch.
        satBriView.setHue(getHue());
        // The old and new swatches both start at the incoming color, so they match until the user
        // picks something.
        oldColorView.setBackgroundColor(color);
        newColorView.setBackgroundColor(color);

        hueView.setOnTouchListener(new Dialog(this));

        satBriView.setOnTouchListener(new SaturationValueTouchListener(this));

        dialog = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, new ColorConfirmListener(this))
                                                 .setNegativeButton(android.R.string.cancel, new DialogOkListener(this))
                                                 .setOnCancelListener(new DialogCancelListener(this)).create();

        dialog.setView(mContent, 0, 0, 0, 0);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, mContent));
    }

    final void setHue(float hue) {
        hsv[0] = hue;
    }

    final void setSaturation(float saturation) {
        hsv[1] = saturation;
    }

    final void setValue(float value) {
        hsv[2] = value;
    }

    /**
     * HSVToColor makes an opaque color, so any alpha in the color passed to the constructor is
     * dropped.
     */
    final int getColor() {
        return Color.HSVToColor(hsv);
    }

    final float getHue() {
        return hsv[0];
    }

    private float getSaturation() {
        return hsv[1];
    }

    private float getValue() {
        return hsv[2];
    }

    /**
     * Reads measured sizes, so it only gives meaningful positions after the views have been laid
     * out.
     */
    protected void placeCursor() {
        // Hue runs bottom to top: with a strip 360 px high, hue 90 gives y = 360 - 90 = 270, and
        // hue 0 gives y = 360.
        float y = hueView.getMeasuredHeight() - (getHue() * hueView.getMeasuredHeight() / 360.f);
        // Hue 0 would put the cursor at the very bottom, so it is moved to the top instead. The
        // top also stands for 360, which wraps to 0.
        if (y == hueView.getMeasuredHeight()) y = 0.f;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        // Centers the cursor on the strip's left edge. Container padding is subtracted because the
        // margins are measured inside that padding.
        layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
        layoutParams.topMargin = (int) (y + hueView.getTop() - Math.floor(cursor.getMeasuredHeight() / 2) - container.getPaddingTop());
        cursor.setLayoutParams(layoutParams);
    }

    protected void placeTarget() {
        // Saturation runs left to right and value top to bottom: with a 200 by 200 square,
        // saturation 0.5 and value 0.25 give x = 100, y = 150.
        float x = getSaturation() * satBriView.getMeasuredWidth();
        float y = (1.f - getValue()) * satBriView.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
        // Subtracting half the marker size centers the target image on the point instead of
        // pinning its corner there.
        layoutParams.leftMargin = (int) (x + satBriView.getLeft() - Math.floor(targetView.getMeasuredWidth() / 2) - container.getPaddingLeft());
        layoutParams.topMargin = (int) (y + satBriView.getTop() - Math.floor(targetView.getMeasuredHeight() / 2) - container.getPaddingTop());
        targetView.setLayoutParams(layoutParams);
    }

    public void show() {
        dialog.show();
    }
}
