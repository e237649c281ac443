/*
 * Builds a warning-style confirmation dialog from a title and message given as resource ids or
 * strings. Each constructor resolves only the parts it receives as ids and then hands off to
 * buildDialog. The user's answer reaches a ConfirmDialogListener through PositiveClickListener,
 * NegativeClickListener and ConfirmCancelListener.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;

import com.torririo.app.R;

public class AddStarsDialog extends ActiveDialog {

    /**
     * Confirmation dialog
     */
    public AddStarsDialog(Context context, int titleId, int messageId, ConfirmDialogListener callback) {
        super();
        String title = context.getString(titleId);
        String message = context.getString(messageId);
        buildDialog(context, title, message, callback);
    }

    /**
     * Confirmation dialog
     */
    public AddStarsDialog(Context context, int titleId, String message, ConfirmDialogListener callback) {
        super();
        String title = context.getString(titleId);
        buildDialog(context, title, message, callback);
    }

    /**
     * Confirmation dialog
     */
    public AddStarsDialog(Context context, String title, int messageId, ConfirmDialogListener callback) {
        super();
        String message = context.getString(messageId);
        buildDialog(context, title, message, callback);
    }

    /**
     * Warning dialog: OK and Cancel buttons with a callback, a close button without one.
     */
    private void buildDialog(Context context, String title, String message, ConfirmDialogListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
            .setIcon(R.drawable.ic_action_warning)
            .setTitle(title)
            .setMessage(message);
        // With no callback there is nothing to report, so only a close button without a handler is
        // shown; the OK and Cancel listeners call the callback without a null check.
        if (callback == null) {
            builder.setNeutralButton(R.string.close, null);
        }
        else {
            builder.setPositiveButton(android.R.string.ok, new PositiveClickListener(callback));
            builder.setNegativeButton(android.R.string.cancel, new NegativeClickListener(callback));
        }
        // Set in both branches because ConfirmCancelListener skips a null callback itself; the
        // back key and a touch outside (enabled below) reach onCancel this way.
        builder.setOnCancelListener(new ConfirmCancelListener(callback));
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(true);
    }

}
