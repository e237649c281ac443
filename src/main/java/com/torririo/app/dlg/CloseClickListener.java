/*
 * Close button handler for MultiChoiceDialog; it only dismisses, because each toggle was already
 * reported when it happened.
 */
package com.torririo.app.dlg;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {

    final MultiChoiceDialog choiceDialog;

    CloseClickListener(MultiChoiceDialog choiceDialog) {
        this.choiceDialog = choiceDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        choiceDialog.dialog.dismiss();
    }

}
