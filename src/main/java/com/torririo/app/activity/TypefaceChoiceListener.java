/*
 * Saves the typeface dialog choice, where 0 is serif, 1 is sans and 2 is switchable, then
 * refreshes the screen.
 */
package com.torririo.app.activity;

import com.torririo.app.dlg.ChoiceListener;
import com.torririo.app.settings.FontFamily;

class TypefaceChoiceListener implements ChoiceListener {
	TypefaceClickListener parent;

	TypefaceChoiceListener(TypefaceClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onChoiceSelected(int whichChosen) {
		// Choosing switchable leaves the stored typeface as it was; choosing serif or sans also
		// turns switchable off.
		parent.parent.settings.setTypefaceSwitchable(whichChosen == 2);
		if (whichChosen == 0)
			parent.parent.settings.setTypeface(FontFamily.SERIF);
		else if (whichChosen == 1)
			parent.parent.settings.setTypeface(FontFamily.SANS);

		parent.parent.updateUi();
	}
}
