package com.torririo.app.util;

import android.os.Parcelable;

final class OpenTtsSettingsAction implements com.a.a.r
{
	@Override
	public void a(Parcelable parcelable)
	{
		// Calls the listener from the latest UndoBar.showNoTtsVoice call.
		UndoBar.ttsListener.onOpenTtsSettings();
	}
}
