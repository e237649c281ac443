/*
 * OK button handler for AddStarsDialog that calls the callback's onConfirm; it is attached only
 * when a callback exists.
 */
package com.torririo.app.dlg;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    private ConfirmDialogListener callback;

    PositiveClickListener(ConfirmDialogListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onConfirm();
    }
}
