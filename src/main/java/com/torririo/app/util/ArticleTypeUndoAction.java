/*
 * Undo callback that ignores its token and calls onDone() on the articleTypeListener stored in
 * UndoBar.
 */
package com.torririo.app.util;

import android.os.Parcelable;

final class ArticleTypeUndoAction
	implements com.prirelia.widget.UndoCallback
{
	@Override
	public void onUndo(Parcelable parcelable)
	{
		UndoBar.articleTypeListener.onDone();
	}
}
