/*
 * Runnable that DelayedAction posts: it calls the owner's listener, then cancel clears the pending
 * and paused flags.
 */
package com.torririo.app.util;

class DelayedActionTask implements Runnable
{
	final DelayedAction owner;

	DelayedActionTask(DelayedAction owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.callback.onTimeout();
		owner.cancel();
	}
}
