package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.dlg.FeedEditDialog;

import java.util.List;

class FeedEditClickListener implements View.OnClickListener {
	final SortFeeds feeds;

	FeedEditClickListener(SortFeeds feeds) {
		this.feeds = feeds;
	}

	public void onClick(View feed) {
		String feedId = feed.getTag().toString();

		// Only the first feed with a matching id opens an edit dialog, and the dialog is kept on
		// the activity.
		for (FeedItem feedItem: (List<FeedItem>)this.feeds.feeds) {
			if (feedId.equals(feedItem.feedId)) {
				this.feeds.dialog = new FeedEditDialog(this.feeds.self, feedItem.feedInfo, feedItem.feedId);
				this.feeds.dialog.show();
				break;
			}
		}
	}
}
