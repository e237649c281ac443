/*
 * Applies one toggle from the reload multi-choice dialog to the settings, then refreshes the
 * settings screen.
 */
package com.torririo.app.activity;

import com.torririo.app.dlg.MultiChoiceListener;

class ReloadChoiceListener implements MultiChoiceListener {
	ReloadClickListener parent;

	ReloadChoiceListener(ReloadClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onChoiceChanged(int whichSelected, boolean isChecked) {
		// Index 0 is the menu entry and 1 the pull-down entry, in the order ReloadClickListener
		// builds; any other index only refreshes the screen.
		if (whichSelected == 0)
			parent.parent.settings.setReloadMenu(isChecked);
		else if (whichSelected == 1)
			parent.parent.settings.setReloadPulldown(isChecked);

		parent.parent.updateUi();
	}
}
