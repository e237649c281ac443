package com.torririo.app.activity;

import com.mobeta.android.dslv.o;

class FeedDragListener implements o {
	final SortFeeds activity;

	FeedDragListener(SortFeeds activity) {
		this.activity = activity;
	}

	public void a_(int sourceIndex, int targetIndex) {
		if (sourceIndex != targetIndex) {
			// targetIndex counts after the removal: moving 0 to 2 in [a,b,c] gives [b,c,a].
			FeedItem feed = (FeedItem)this.activity.feeds.remove(sourceIndex);
			this.activity.feeds.add(targetIndex, feed);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
