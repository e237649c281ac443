package com.torririo.app.util;

import android.os.Parcelable;

final class ArticleTypeUndoAction
	implements com.a.a.r
{
	@Override
	public void a(Parcelable parcelable)
	{
		// Same listener field as StarHistoryUndoAction; the latest show call receives it.
		UndoBar.articleTypeListener.onDone();
	}
}
