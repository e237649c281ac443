/*
 * Callback that DelayedAction runs on its handler's thread once the delay has passed.
 */
package com.torririo.app.util;

public interface TimeoutListener
{
	void onTimeout();
}
