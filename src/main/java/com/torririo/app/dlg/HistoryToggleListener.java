/*
 * Forwards changes to the history toggle to the progress dialog, passing the HISTORY article kind
 * and whether the toggle is now checked.
 */
package com.torririo.app.dlg;

import android.widget.CompoundButton;

import com.torririo.app.model.ListKind;

class HistoryToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ProgressDialog owner;

    HistoryToggleListener(ProgressDialog dlg) {
        owner = dlg;
    }

    @Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.selectArticleType(ListKind.HISTORY, isChecked);
	}
}
