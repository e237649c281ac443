/*
 * Cancel button handler for AddStarsDialog that calls the callback's onCancel; it is attached only
 * when a callback exists.
 */
package com.torririo.app.dlg;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    private ConfirmDialogListener callback;

    NegativeClickListener(ConfirmDialogListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onCancel();
    }
}
