/*
 * Shows a radio list with one item preselected. A tap closes the list and reports the index to a
 * ChoiceListener, while the close button leaves without a choice. The two constructors differ only
 * in whether the title is a resource id or a string.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;

import com.torririo.app.R;

public class SingleChoiceDialog extends ActiveDialog {

    /**
     * Choice list dialog.
     */
    public SingleChoiceDialog(Context context, int icon, int titleId, CharSequence[] choices, int checked, ChoiceListener listener) {
        super();
        final String title = context.getString(titleId);
        buildDialog(context, icon, title, choices, checked, listener);
    }

    /**
     * Choice list dialog.
     */
    public SingleChoiceDialog(Context context, int icon, String title, CharSequence[] choices, int checked, ChoiceListener listener) {
        super();
        buildDialog(context, icon, title, choices, checked, listener);
    }

    /**
     * Choice list dialog.
     */
    private void buildDialog(Context context, int icon, String title, CharSequence[] choices, int checked, ChoiceListener listener) {
        this.dialog = new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setSingleChoiceItems(choices, checked, new SingleChoiceClickListener(this, listener))
                .setNeutralButton(R.string.close, new SingleChoiceCloseListener(this))
                .create();
    }

}
