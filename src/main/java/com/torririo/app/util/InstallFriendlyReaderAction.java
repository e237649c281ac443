package com.torririo.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;

final class InstallFriendlyReaderAction
	implements com.prirelia.widget.UndoCallback
{
	final Activity activity;

	InstallFriendlyReaderAction(Activity context)
	{
		this.activity = context;
	}

	@Override
	public void onUndo(Parcelable parcelable)
	{
		// Ignores the bundle; only the activity captured at construction is used.
		Navigator.openPlayStore((Context)activity);
	}
}
