/*
 * Lets activities close each other through package-wide broadcasts. The constructor registers the
 * receiver on its activity for the package-prefixed KillAll action. With ARTICLE scope it also
 * registers for KillArticles. Any matching broadcast finishes that activity, and unregister
 * removes the registration from the same activity. sendKillBroadcast sends the package name plus
 * "." plus the given suffix. With "KillArticles" only ARTICLE-scoped receivers react, while
 * "KillAll" reaches every receiver.
 */
package com.torririo.app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class KillReceiver extends BroadcastReceiver
{
	private Activity activity;
	private KillScope scope;

	public KillReceiver(Activity activity, KillScope scope)
	{
		super();
		this.activity = activity;
		this.scope = scope;

		logMessage("constructor, register receiver");

		IntentFilter filter = new IntentFilter();
		filter.addAction(activity.getPackageName() + ".KillAll");
		// All scopes receive the everything killer.
		if (scope == KillScope.ARTICLE)
			filter.addAction(activity.getPackageName() + ".KillArticles");
		activity.registerReceiver(this, filter);
	}

	private void logMessage(String message)
	{
		AppLog.logUi("KillReceiver " + scope + " " + message);
	}

	public void unregister()
	{
		logMessage("unregister()");
		activity.unregisterReceiver(this);
	}

	public void sendKillBroadcast(String className)
	{
		Intent killIntent = new Intent();
		killIntent.setAction(activity.getPackageName() + "." + className);
		activity.sendBroadcast(killIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		logMessage("onReceive(), will kill " + context.getClass().getSimpleName());
		// Finishes the activity whichever action arrived; a sender whose own receiver matches the
		// action finishes as well.
		activity.finish();
	}
}
