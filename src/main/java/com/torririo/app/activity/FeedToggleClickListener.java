/*
 * Flips the selected flag of the feed whose id is held in the clicked view's tag.
 */
package com.torririo.app.activity;

import android.view.View;

import java.util.Iterator;

class FeedToggleClickListener implements View.OnClickListener {
	final SortFeeds activity;

	FeedToggleClickListener(SortFeeds activity) {
		this.activity = activity;
	}

	public void onClick(View feed) {
		String feedId = feed.getTag().toString();
		Iterator iterator = this.activity.feeds.iterator();

		while (iterator.hasNext()) {
			FeedItem feedItem = (FeedItem)iterator.next();
			// Only the first matching feed is toggled and then the list is refreshed. If no feed
			// matches, nothing changes.
			if (feedId.equals(feedItem.feedId)) {
				feedItem.selected = !feedItem.selected;
				this.activity.adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
