/*
 * Receives the user's answer from an AddStarsDialog: confirm or cancel.
 */
package com.torririo.app.dlg;

public interface ConfirmDialogListener {

    void onConfirm();

    void onCancel();

}
