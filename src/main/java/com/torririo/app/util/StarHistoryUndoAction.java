/*
 * Used by showCollectionChanged. It ignores its token and calls articleTypeListener.onDone().
 */
package com.torririo.app.util;

import android.os.Parcelable;

final class StarHistoryUndoAction
	implements com.prirelia.widget.UndoCallback
{
	@Override
	public void onUndo(Parcelable parcelable)
	{
		UndoBar.articleTypeListener.onDone();
	}
}
