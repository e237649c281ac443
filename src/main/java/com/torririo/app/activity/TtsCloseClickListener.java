/*
 * Closes the text-to-speech settings screen when the button is clicked.
 */
package com.torririo.app.activity;

import android.view.View;

class TtsCloseClickListener implements View.OnClickListener {
	final TtsSettingsActivity activity;

	TtsCloseClickListener(TtsSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View button) {
		this.activity.finish();
	}
}
