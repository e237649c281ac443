/*
 * Forwards changes to the star toggle to the progress dialog, passing the STAR article kind and
 * whether the toggle is now checked.
 */
package com.torririo.app.dlg;

import android.widget.CompoundButton;

import com.torririo.app.model.ListKind;

class StarToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ProgressDialog owner;

    StarToggleListener(ProgressDialog dlg) {
        owner = dlg;
    }

    @Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.selectArticleType(ListKind.STAR, isChecked);
	}
}
