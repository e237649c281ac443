package com.torririo.app.activity;

// View interface used for calling onScrollDirection()

public interface ScrollCallbacks {
	public void onScrollStart();

	public void onScrollEnd();

	public void onScrollIdle();

	public void onZoomChanged(float zoom);

	/**
	 * scrollDown is true when the first visible index grows or the top offset drops by 20 px or
	 * more.
	 */
	public void onScrollDirection(boolean scrollDown);
}
