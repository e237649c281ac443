/*
 * Handles the done button on the feed sorting screen.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.util.UndoBar;

class SortDoneClickListener implements View.OnClickListener {
	final SortFeeds activity;

	SortDoneClickListener(SortFeeds activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A positive result from saveFeedOrder closes the screen. Zero or less keeps it open and
		// shows the select-feed bar instead.
		if (this.activity.saveFeedOrder()>0) {
			this.activity.finish();
		}
		else {
			UndoBar.showSelectFeed(this.activity.self);
		}
	}
}
