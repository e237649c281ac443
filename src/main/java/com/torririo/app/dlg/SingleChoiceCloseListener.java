/*
 * Close button handler for SingleChoiceDialog; it dismisses without reporting a choice, so the
 * listener is not called.
 */
package com.torririo.app.dlg;

import android.content.DialogInterface;

class SingleChoiceCloseListener implements DialogInterface.OnClickListener {

    final SingleChoiceDialog choiceDialog;

    SingleChoiceCloseListener(SingleChoiceDialog choiceDialog) {
        this.choiceDialog = choiceDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        choiceDialog.dialog.dismiss();
    }

}
