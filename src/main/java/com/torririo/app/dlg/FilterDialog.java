/*
 * Lets the user choose which read history the headlines list shows, using two checkboxes backed by
 * the stored HistoryMode setting. Each toggle rewrites that setting and then re-derives both boxes
 * from it, so the boxes mirror the stored mode after every change. Closing through the button, the
 * back key or a tap outside ends in the activity's refreshAfterReturn, so the list picks up the
 * new filter.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torririo.app.R;
import com.torririo.app.activity.HeadlinesActivity;
import com.torririo.app.settings.HistoryMode;
import com.torririo.app.settings.Settings;

public class FilterDialog extends ActiveDialog {

    private CheckBox reallyReadCheckbox;

    private CheckBox markedReadCheckbox;

    HeadlinesActivity activity;

    public FilterDialog(final HeadlinesActivity activity) {

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.dlg_history_filter, null);

        reallyReadCheckbox = (CheckBox) dialogView.findViewById(R.id.reallyReadCheckbox);
        markedReadCheckbox = (CheckBox) dialogView.findViewById(R.id.markedReadCheckbox);

        reallyReadCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Settings is created fresh on each change, so the mode read here is whatever is
                // currently stored.
                Settings settings = new Settings(activity);

                // Checking moves MARKED_READ to BOTH, and unchecking moves BOTH to MARKED_READ.
                // Unchecking while the mode is REALLY_READ changes nothing, and updateCheckboxes
                // then re-checks the box, so both boxes cannot be cleared.
                if (isChecked) {
                    if (settings.getHistoryMode() == HistoryMode.MARKED_READ) {
                        settings.setHistoryMode(HistoryMode.BOTH);
                    }
                } else {
                    if (settings.getHistoryMode() == HistoryMode.BOTH) {
                        settings.setHistoryMode(HistoryMode.MARKED_READ);
                    }
                }

                updateCheckboxes();
            }
        });

        markedReadCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Settings settings = new Settings(activity);

                // This mirrors the other listener: checking turns REALLY_READ into BOTH,
                // unchecking turns BOTH into REALLY_READ, and unchecking the only checked box is
                // undone.
                if (isChecked) {
                    if (settings.getHistoryMode() == HistoryMode.REALLY_READ) {
                        settings.setHistoryMode(HistoryMode.BOTH);
                    }
                } else {
                    if (settings.getHistoryMode() == HistoryMode.BOTH) {
                        settings.setHistoryMode(HistoryMode.REALLY_READ);
                    }
                }

                updateCheckboxes();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .setTitle(R.string.show)
                .setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        activity.refreshAfterReturn();
                    }
                });

        dialog = builder.create();

        // The back key and, because of setCanceledOnTouchOutside below, outside taps cancel the
        // dialog instead of clicking the button, so the refresh must run here too.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                activity.refreshAfterReturn();
            }
        });

        dialog.setCanceledOnTouchOutside(true);

        updateCheckboxes();
    }

    final void updateCheckboxes() {

        Settings settings = new Settings(activity);
        // BOTH checks both boxes, and REALLY_READ or MARKED_READ checks only the matching one.
        // setChecked fires the listeners only when a box actually changes state.
        reallyReadCheckbox.setChecked(settings.getHistoryMode() == HistoryMode.BOTH || settings.getHistoryMode() == HistoryMode.REALLY_READ);
        markedReadCheckbox.setChecked(settings.getHistoryMode() == HistoryMode.BOTH || settings.getHistoryMode() == HistoryMode.MARKED_READ);
    }
}
