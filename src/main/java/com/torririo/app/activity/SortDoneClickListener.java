package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.util.UndoBar;

class SortDoneClickListener implements View.OnClickListener {
	final SortFeeds feeds;

	SortDoneClickListener(SortFeeds feeds) {
		this.feeds = feeds;
	}

	public void onClick(View v) {
		// Finishes only when saveFeedOrder returns a positive count; otherwise the screen stays
		// open and shows a hint.
		if (this.feeds.saveFeedOrder()>0) {
			this.feeds.finish();
		}
		else {
			UndoBar.showSelectFeed(this.feeds.self);
		}
	}
}
