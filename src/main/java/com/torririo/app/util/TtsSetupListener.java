/*
 * Receives the settings-button press from the bar shown by UndoBar.showNoTtsVoice.
 */
package com.torririo.app.util;

public interface TtsSetupListener
{
	void onOpenTtsSettings();
}
