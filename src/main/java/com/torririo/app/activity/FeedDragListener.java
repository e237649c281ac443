/*
 * Moves a dragged feed within the activity's feed list and refreshes the list.
 */
package com.torririo.app.activity;

import com.mobeta.android.dslv.DragSortListView;

class FeedDragListener implements DragSortListView.DropListener {
	final SortFeeds activity;

	FeedDragListener(SortFeeds activity) {
		this.activity = activity;
	}

	public void drop(int sourceIndex, int targetIndex) {
		if (sourceIndex != targetIndex) {
			// The item is removed first and then inserted at the target index. For example, with
			// [a, b, c] and drop(0, 2), removing gives [b, c] and inserting gives [b, c, a].
			FeedItem feed = (FeedItem)this.activity.feeds.remove(sourceIndex);
			this.activity.feeds.add(targetIndex, feed);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
