package com.torririo.app.activity;

import com.mobeta.android.dslv.o;

class FeedDragListener implements o {
	final SortFeeds feeds;

	FeedDragListener(SortFeeds feeds) {
		this.feeds = feeds;
	}

	public void a_(int sourceIndex, int targetIndex) {
		if (sourceIndex != targetIndex) {
			// targetIndex counts after the removal: moving 0 to 2 in [a,b,c] gives [b,c,a].
			FeedItem feed = (FeedItem)this.feeds.feeds.remove(sourceIndex);
			this.feeds.feeds.add(targetIndex, feed);
			this.feeds.adapter.notifyDataSetChanged();
		}
	}
}
