/*
 * Passes the TTS setup request on to the navigator, which opens the TTS settings from the parent
 * article activity's activity.
 */
package com.torririo.app.activity;

import com.torririo.app.util.Navigator;
import com.torririo.app.util.TtsSetupListener;

// Opens the TTS settings when requested

class ArticleSyncListener implements TtsSetupListener {
	ArticleActivity parent;

	ArticleSyncListener(ArticleActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onOpenTtsSettings() {
		Navigator.openTtsSettings(parent.activity);
	}
}
