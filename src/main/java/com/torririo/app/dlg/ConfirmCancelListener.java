/*
 * Turns a dialog cancel, such as the back key or a touch outside, into
 * ConfirmDialogListener.onCancel, and ignores a null callback.
 */
package com.torririo.app.dlg;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnCancelListener {

    private ConfirmDialogListener callback;

    ConfirmCancelListener(ConfirmDialogListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }
    }

}
