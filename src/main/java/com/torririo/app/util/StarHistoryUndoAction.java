package com.torririo.app.util;

import android.os.Parcelable;

final class StarHistoryUndoAction
	implements com.a.a.r
{
	@Override
	public void a(Parcelable parcelable)
	{
		// Shared listener: whichever of two show calls ran last receives this.
		UndoBar.articleTypeListener.onDone();
	}
}
