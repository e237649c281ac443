/*
 * Undo-bar callback whose button ignores the token and calls Navigator.openPlayStore with the
 * activity given at construction.
 */
package com.torririo.app.util;

import android.app.Activity;
import android.os.Parcelable;

final class FriendlyReaderRequiredAction
	implements com.prirelia.widget.UndoCallback
{
	final Activity activity;

	FriendlyReaderRequiredAction(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUndo(Parcelable parcelable)
	{
		Navigator.openPlayStore(activity);
	}
}
