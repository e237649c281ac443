/*
 * Turns the chosen index from the text size dialog into a text size mode, saves it, and refreshes
 * the settings screen.
 */
package com.torririo.app.activity;

import com.torririo.app.dlg.ChoiceListener;
import com.torririo.app.settings.Settings;

class TextSizeChoiceListener implements ChoiceListener {
	TextSizeClickListener parent;

	TextSizeChoiceListener(TextSizeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onChoiceSelected(int whichChosen) {
		parent.parent.settings.setTextSizeMode(Settings.textSizeModeOf(whichChosen));
		parent.parent.updateUi();
	}
}
