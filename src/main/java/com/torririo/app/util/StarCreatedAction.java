/*
 * Undo callback that takes the uri string from the showStarCreated token and passes it to
 * starCreatedListener.
 */
package com.torririo.app.util;

import android.os.Bundle;
import android.os.Parcelable;

final class StarCreatedAction
	implements com.prirelia.widget.UndoCallback
{

	@Override
	public void onUndo(Parcelable parcelable)
	{
		Bundle b = (Bundle)parcelable;
		String uri = b.getString("uri");
		UndoBar.starCreatedListener.onStarCreated(uri);
	}
}
