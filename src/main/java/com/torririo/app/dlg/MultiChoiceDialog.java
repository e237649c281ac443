/*
 * Shows a checkbox list whose changes are reported item by item to a MultiChoiceListener through
 * MultiChoiceClickListener. There is no OK step, and the single close button only dismisses.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;

import com.torririo.app.R;

public class MultiChoiceDialog extends ActiveDialog {

    /**
     * Multi-choice list dialog.
     */
    public MultiChoiceDialog(Context context, int icon, int titleId, CharSequence[] choices, boolean[] checked, MultiChoiceListener listener) {
        super();
        String title = context.getString(titleId);
        buildDialog(context, icon, title, choices, checked, listener);
    }

    /**
     * Choice list dialog.
     */
    private void buildDialog(Context context, int icon, String title, CharSequence[] choices, boolean[] checked, MultiChoiceListener listener) {
        this.dialog = new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMultiChoiceItems(choices, checked, new MultiChoiceClickListener(listener))
                .setNeutralButton(R.string.close, new CloseClickListener(this))
                .create();
    }

}
