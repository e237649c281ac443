/*
 * Keeps a feed's selected flag in step with its checkbox. The feed id is read from the checkbox
 * tag, which FeedListAdapter sets when it binds the row.
 */
package com.torririo.app.activity;

import android.widget.CompoundButton;

import java.util.Iterator;

class FeedCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SortFeeds activity;

	FeedCheckChangeListener(SortFeeds activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton feed, boolean isChecked) {
		String feedId = feed.getTag().toString();
		Iterator iterator = this.activity.feeds.iterator();
		while (iterator.hasNext()) {
			FeedItem feedItem = (FeedItem)iterator.next();
			// Changes and notifies only when the value differs. Rebinding a row calls setChecked
			// while this listener is attached, and those matching calls then cause no extra
			// refresh.
			if (feedId.equals(feedItem.feedId) && feedItem.selected != isChecked) {
				feedItem.selected = isChecked;
				this.activity.adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
