package com.torririo.app.activity;

import com.torririo.app.util.TimeoutListener;

/**
 * Handles a press that has lasted past the long-press timer. It then clears the press state held
 * by the movement.
 */
class LinkTimeoutCallback implements TimeoutListener {
	final TappableLinkMovement movement;

	LinkTimeoutCallback(TappableLinkMovement movement) {
		this.movement = movement;
	}

	public void onTimeout() {
		// A pressed link span takes the long press. Only when no span was pressed does the row
		// listener get it.
		if (this.movement.pressedSpan!=null) {
			this.movement.pressedSpan.onLongPress();
		}
		else if (this.movement.listener!=null) {
			this.movement.listener.onLinkLongPress(this.movement.position);
		}

		this.movement.pressedSpan = null;
		// With pressTime set to zero, the later ACTION_UP sees a very long elapsed time and does
		// not also report a click.
		this.movement.pressTime = 0L;
		this.movement.downX = 0;
		this.movement.downY = 0;
	}
}
