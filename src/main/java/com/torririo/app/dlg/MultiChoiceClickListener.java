/*
 * Forwards each checkbox toggle in a MultiChoiceDialog to its listener at once, as the item index
 * and the new state.
 */
package com.torririo.app.dlg;

import android.content.DialogInterface;

class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {

    private MultiChoiceListener listener;

    MultiChoiceClickListener(MultiChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        listener.onChoiceChanged(which, isChecked);
    }
}
