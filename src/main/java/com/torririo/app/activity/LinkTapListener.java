package com.torririo.app.activity;

/**
 * Receives taps and long presses on a text row, identified by its position.
 */
public interface LinkTapListener {
	void onTap(int position);

	void onLinkLongPress(int position);
}
