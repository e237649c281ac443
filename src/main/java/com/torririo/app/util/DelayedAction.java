/*
 * Runs a TimeoutListener once after a delay, on the Handler of the thread that created it. The
 * pending flag tracks whether a post is queued. pause cancels the post and sets paused, and resume
 * posts again with the full last delay, not the time that was left.
 */
package com.torririo.app.util;

import android.os.Handler;

public class DelayedAction
{
	private long delayMillis;
	private boolean pending = false, paused = false;
	final TimeoutListener callback;
	private final Handler handler;
	private final Runnable task;

	public DelayedAction(long delayMillis, TimeoutListener callback)
	{
		this.delayMillis = delayMillis;
		this.callback = callback;
		handler = new Handler();
		task = new DelayedActionTask(this);
	}

	public void restart()
	{
		schedule(delayMillis);
	}

	public void schedule(long delayMillis)
	{
		cancel();
		this.delayMillis = delayMillis;
		handler.postDelayed(task, delayMillis);
		pending = true;
	}

	public void cancel()
	{
		handler.removeCallbacks(task);
		pending = false;
		paused = false;
	}

	public void pause()
	{
		if (pending == true)
		{
			cancel();
			paused = true;
		}
	}

	public void resume()
	{
		if (paused == true)
			restart();
	}
}
