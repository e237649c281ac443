/*
 * Opens a single-choice typeface dialog offering serif, sans and switchable, with the current
 * state preselected; TypefaceChoiceListener saves the pick.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.R;
import com.torririo.app.dlg.SingleChoiceDialog;
import com.torririo.app.settings.FontFamily;

class TypefaceClickListener implements View.OnClickListener {
	UserSettingsActivity parent;

	TypefaceClickListener(UserSettingsActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		final CharSequence strings[] = {
			parent.getString(R.string.usersettings_typeface_serif),
			parent.getString(R.string.usersettings_typeface_sans),
			parent.getString(R.string.usersettings_typeface_switchable),
		};

		// Switchable takes priority over the stored typeface: when it is on, index 2 is
		// preselected; otherwise serif gives 0 and any other typeface gives 1.
		final int whichCh = !parent.settings.isTypefaceSwitchable() ? (parent.settings.getTypeface() == FontFamily.SERIF ? 0 : 1) : 2;
		// Only SANS gets the sans icon; every other typeface gets the serif icon.
		final int iconId = parent.settings.getTypeface() == FontFamily.SANS ? R.drawable.ic_action_text_sans : R.drawable.ic_action_text_serif;

		parent.dialog = new SingleChoiceDialog(parent.self, iconId, R.string.usersettings_typeface, strings, whichCh, new TypefaceChoiceListener(this));
		parent.dialog.show();
	}
}
