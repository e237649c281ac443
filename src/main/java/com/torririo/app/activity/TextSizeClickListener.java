/*
 * Shows a single-choice dialog of three text size modes with the current one preselected;
 * TextSizeChoiceListener saves the pick.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.R;
import com.torririo.app.dlg.SingleChoiceDialog;

// Handles taps on the text size setting row
// Pops up 3-option dialog for pinch zoom / activatable / slider

class TextSizeClickListener implements View.OnClickListener {
	UserSettingsActivity parent;

	TextSizeClickListener(UserSettingsActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		final CharSequence strings[] = {
			parent.getString(R.string.usersettings_textsize_pinch_zoom_always),
			parent.getString(R.string.usersettings_textsize_activatable_pinch_zoom),
			parent.getString(R.string.usersettings_textsize_slider),
		};

		// The mode's ordinal is used as the preselected index, so the labels must follow the mode
		// enum's declaration order; for example, ordinal 2 highlights the slider entry.
		final int whichCh = parent.settings.getTextSizeMode().ordinal();

		parent.dialog = new SingleChoiceDialog(parent.self, R.drawable.ic_action_aa, R.string.usersettings_textsize, strings, whichCh, new TextSizeChoiceListener(this));
		parent.dialog.show();
	}
}
