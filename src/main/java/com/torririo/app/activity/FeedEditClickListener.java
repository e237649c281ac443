/*
 * Opens the edit dialog for the feed whose id is held in the clicked view's tag.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.dlg.FeedEditDialog;

import java.util.List;

class FeedEditClickListener implements View.OnClickListener {
	final SortFeeds activity;

	FeedEditClickListener(SortFeeds activity) {
		this.activity = activity;
	}

	public void onClick(View feed) {
		String feedId = feed.getTag().toString();

		// Only the first feed with a matching id is used. If no feed matches, no dialog opens.
		for (FeedItem feedItem: (List<FeedItem>)this.activity.feeds) {
			if (feedId.equals(feedItem.feedId)) {
				this.activity.dialog = new FeedEditDialog(this.activity.self, feedItem.feedInfo, feedItem.feedId);
				this.activity.dialog.show();
				break;
			}
		}
	}
}
