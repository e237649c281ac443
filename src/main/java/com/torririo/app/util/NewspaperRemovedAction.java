/*
 * Undo callback that reads newspaperId and position from the Bundle token built by
 * showNewspaperRemoved and passes both to the stored listener.
 */
package com.torririo.app.util;

import android.os.Bundle;
import android.os.Parcelable;

final class NewspaperRemovedAction
	implements com.prirelia.widget.UndoCallback
{
	@Override
	public void onUndo(Parcelable parcelable)
	{
		Bundle b = (Bundle)parcelable;
		int id = b.getInt("newspaperId");
		int index = b.getInt("position");
		UndoBar.newspaperListener.onNewspaperRemoved(id, index);
	}
}
