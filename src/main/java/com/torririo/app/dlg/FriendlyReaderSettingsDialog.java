/*
 * Edits two saved options: whether the reader runs inside the app, and an initial percent level.
 * The pending values are held in the inside and level fields. The radio and seek listeners update
 * those fields, enable Apply and call updateViews. SaveSettingsClickListener writes them to
 * Settings only when Apply is pressed, and CancelClickListener closes without saving. The buttons
 * exist only after show, so their handlers are attached there.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.settings.Settings;

public class FriendlyReaderSettingsDialog extends ActiveDialog {

    Context context;
    Button applyButton;
    boolean inside;
    int level;
    private RadioButton insideRadio;
    private RadioButton externalRadio;
    private TextView summaryText;
    private SeekBar levelSeekBar;
    private TextView progressText;

    public FriendlyReaderSettingsDialog(Context context) {
        super();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dlg_settings_friendly_reader, null);
        this.context = context;
        insideRadio = (RadioButton) view.findViewById(R.id.insideRadioButton);
        externalRadio = (RadioButton) view.findViewById(R.id.externalRadioButton);
        summaryText = (TextView) view.findViewById(R.id.initialSummaryTextView);
        levelSeekBar = (SeekBar) view.findViewById(R.id.seekBar);
        progressText = (TextView) view.findViewById(R.id.progressTextView);

        final Settings settings = new Settings(context);
        inside = settings.isFriendlyReaderInsideApp();
        level = settings.getFriendlyReaderInitialPercent();

        final TextView link = (TextView) view.findViewById(R.id.aboutFriendlyReaderTextView);

        link.setOnClickListener(new AboutReaderClickListener(context));

        insideRadio.setOnCheckedChangeListener(new InsideCheckedListener(this));
        externalRadio.setOnCheckedChangeListener(new ExternalCheckedListener(this));

        // the seek bar starts at 0, the percent value at 1
        levelSeekBar.setProgress(Math.max(0, level - 1));
        // Attached after setProgress so the starting value is not treated as a user change.
        levelSeekBar.setOnSeekBarChangeListener(new ReaderLevelSeekListener(this));

        this.dialog = new AlertDialog.Builder(context)
            .setView(view)
            .setIcon(R.drawable.ic_action_friendly_reader)
            .setTitle(R.string.summarize)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, null)
            .create();
    }

    /**
     * Makes the radios and the level controls match the fields. setChecked is called only on a
     * mismatch, and the level controls are enabled only while inside is true.
     */
    final void updateViews() {
        if (insideRadio.isChecked() != inside) {
            insideRadio.setChecked(inside);
        }
        if (externalRadio.isChecked() == inside) {
            externalRadio.setChecked(!inside);
        }
        summaryText.setEnabled(inside);
        levelSeekBar.setEnabled(inside);
        progressText.setEnabled(inside);
        progressText.setText(level + " %");
    }

    @Override
    public void show() {
        // Without a built dialog there is nothing to show or wire up.
        if (dialog != null) {
            super.show();

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).
                setOnClickListener(new CancelClickListener(this));
            applyButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // Apply starts disabled, and the first change reported by any listener enables it.
            applyButton.setEnabled(false);
            applyButton.setOnClickListener(new SaveSettingsClickListener(this));
            updateViews();
        }
    }

}
