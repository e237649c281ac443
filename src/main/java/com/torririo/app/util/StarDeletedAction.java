/*
 * Undo callback that reads uri and order from the showStarDeleted token and passes both to
 * starDeletedListener.onValueChanged.
 */
package com.torririo.app.util;

import android.os.Bundle;
import android.os.Parcelable;

final class StarDeletedAction
	implements com.prirelia.widget.UndoCallback
{
	@Override
	public void onUndo(Parcelable parcelable)
	{
		Bundle b = (Bundle)parcelable;
		String uri = b.getString("uri");
		int order = b.getInt("order");
		UndoBar.starDeletedListener.onValueChanged(uri, order);
	}
}
