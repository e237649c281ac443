/*
 * Edits one mode's four colors (background, text, time, link) in a dialog whose buttons each open
 * a ColorPickerDialog for one slot. A picked color is written to Settings at once in
 * onColorConfirmed, and refresh then repaints the previews. The colors read at construction are
 * kept so that cancel can restore them and refresh can tell whether anything changed. show must
 * run before refresh, since it wires up the dialog's own reset, cancel and OK buttons and stores
 * the reset and OK buttons.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.settings.ColorMode;
import com.torririo.app.settings.ColorSlot;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.ColorUtils;

public class ColorSettingsDialog extends ActiveDialog implements ColorPickerCallback {

    /**
     * The fields without private are package-visible so the small listener classes in this package
     * can read and write them.
     */
    Context context;
    ColorMode mode;
    ColorsChangedListener listener;
    private Button backgroundButton, textButton, timeButton, linkButton, resetButton, okButton;
    private TextView debugInfo;
    /**
     * Passed as the picker callback by the slot listeners, which cannot use this for the dialog.
     */
    ColorSettingsDialog self = this;
    /**
     * The slot the open picker edits. A slot button sets it just before opening the picker, and
     * onColorConfirmed reads it.
     */
    ColorSlot colorTarget;
    /**
     * Becomes true once the stored colors differ from the snapshot and never goes back to false.
     */
    private boolean colorsChanged = false;
    /**
     * Colors at the time the dialog was built, compared element by element in refresh and restored
     * by the cancel handler.
     */
    int[] originalColors;

    public ColorSettingsDialog(Context context, ColorMode mode, ColorsChangedListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_settings_colors, null);
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        originalColors = new Settings(context).getColors(mode);

        backgroundButton = (Button) view.findViewById(R.id.backgroundButton);
        textButton = (Button) view.findViewById(R.id.textButton);
        timeButton = (Button) view.findViewById(R.id.timeButton);
        linkButton = (Button) view.findViewById(R.id.linkButton);
        debugInfo = (TextView) view.findViewById(R.id.debugInfo);
        ((ViewManager) debugInfo.getParent()).removeView(debugInfo);
        debugInfo = null;
        dialog = new AlertDialog.Builder(context).setView(view)
                .setIcon((mode == ColorMode.DAY) ? R.drawable.ic_action_brightness_high : R.drawable.ic_action_brightness_low)
                .setTitle((mode == ColorMode.DAY) ? R.string.usersettings_daynight_day_colors : R.string.usersettings_daynight_night_colors)
                .setNeutralButton(R.string._default, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null).create();

        backgroundButton.setOnClickListener(new BackgroundColorClickListener(this));
        timeButton.setOnClickListener(new TimeColorClickListener(this));
        linkButton.setOnClickListener(new LinkColorClickListener(this));
        textButton.setOnClickListener(new TextColorClickListener(this));
    }

    /**
     * Must be called only after show, since resetButton and okButton stay null until then.
     */
    final void refresh() {
        Settings settings = new Settings(context);
        int bg = settings.getColor(mode, ColorSlot.BACKGROUND);
        backgroundButton.setBackgroundColor(bg);
        textButton.setBackgroundColor(bg);
        timeButton.setBackgroundColor(bg);
        linkButton.setBackgroundColor(bg);
        // Signed int comparison: opaque white, 0xffffffff (-1), is above 0xff808080 and gets black
        // text, while opaque black, 0xff000000, is below it and gets white text.
        if (bg > 0xff808080) {
            backgroundButton.setTextColor(0xff000000);
        } else {
            backgroundButton.setTextColor(0xffffffff);
        }
        textButton.setTextColor(settings.getColor(mode, ColorSlot.TEXT));
        timeButton.setTextColor(settings.getColor(mode, ColorSlot.TIME));
        linkButton.setTextColor(settings.getColor(mode, ColorSlot.LINK));
        // Reset is enabled only when this mode's colors differ from the defaults.
        resetButton.setEnabled(!settings.isDefaultColors(mode));
        // The comparison stops being made after the first change, because OK stays enabled from
        // then on.
        if (!colorsChanged) {
            int[] current = settings.getColors(mode);
            for (int i = 0; i < current.length; i++) {
                // Assumes the current array is no longer than the snapshot. Each index is compared
                // against the same index in originalColors.
                if (current[i] != originalColors[i]) {
                    colorsChanged = true;
                    break;
                }
            }
            if (colorsChanged) {
                okButton.setEnabled(true);
            }
        }
        if (debugInfo != null) {
            String debug = "";
            debug += ColorUtils.colorHexString(settings, mode, ColorSlot.BACKGROUND) + " ";
            debug += ColorUtils.colorHexString(settings, mode, ColorSlot.TEXT) + " ";
            debug += ColorUtils.colorHexString(settings, mode, ColorSlot.TIME) + " ";
            debug += ColorUtils.colorHexString(settings, mode, ColorSlot.LINK);
            debugInfo.setText(debug);
        }
        // After the first change, every refresh tells the listener, so a parent dialog can update
        // its descriptions.
        if (colorsChanged) {
            listener.onColorsChanged();
        }
    }

    @Override
    public void onDialogClosed(ColorPickerDialog popup) {
    }

    @Override
    public void onColorConfirmed(ColorPickerDialog popup, int color) {
        // The pick is saved straight away, so leaving through OK needs no extra save step.
        new Settings(context).setColor(mode, colorTarget, color);
        refresh();
    }

    @Override
    public void show() {
        // super.show() must run first, since getButton returns a button only once the AlertDialog
        // has been shown.
        if (dialog != null) {
            super.show();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ColorCancelClickListener(this));
            resetButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            resetButton.setOnClickListener(new ColorResetClickListener(this));
            okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // OK starts disabled, and refresh enables it once any color differs from the snapshot.
            okButton.setEnabled(false);
            okButton.setOnClickListener(new ColorSaveClickListener(this));
            refresh();
        }
    }
}
