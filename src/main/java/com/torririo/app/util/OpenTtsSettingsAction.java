/*
 * Undo callback that ignores its token and calls onOpenTtsSettings() on UndoBar's stored
 * ttsListener.
 */
package com.torririo.app.util;

import android.os.Parcelable;

final class OpenTtsSettingsAction implements com.prirelia.widget.UndoCallback
{
	@Override
	public void onUndo(Parcelable parcelable)
	{
		UndoBar.ttsListener.onOpenTtsSettings();
	}
}
