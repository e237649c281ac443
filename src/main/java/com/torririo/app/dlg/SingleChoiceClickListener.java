/*
 * Item tap handler for SingleChoiceDialog: picking an item closes the list and then reports its
 * index.
 */
package com.torririo.app.dlg;

import android.content.DialogInterface;

class SingleChoiceClickListener implements DialogInterface.OnClickListener {

    final SingleChoiceDialog choiceDialog;
    private ChoiceListener listener;

    SingleChoiceClickListener(SingleChoiceDialog choiceDialog, ChoiceListener listener) {
        this.choiceDialog = choiceDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first means the listener reacts only after the list is gone.
        choiceDialog.dialog.dismiss();
        listener.onChoiceSelected(which);
    }
}
