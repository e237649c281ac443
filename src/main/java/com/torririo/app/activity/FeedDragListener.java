package com.torririo.app.activity;

import com.mobeta.android.dslv.DragSortListView;

class FeedDragListener implements DragSortListView.DropListener {
	final SortFeeds feeds;

	FeedDragListener(SortFeeds feeds) {
		this.feeds = feeds;
	}

	public void drop(int sourceIndex, int targetIndex) {
		if (sourceIndex != targetIndex) {
			// targetIndex counts after the removal: moving 0 to 2 in [a,b,c] gives [b,c,a].
			FeedItem feed = (FeedItem)this.feeds.feeds.remove(sourceIndex);
			this.feeds.feeds.add(targetIndex, feed);
			this.feeds.adapter.notifyDataSetChanged();
		}
	}
}
