/*
 * Holds one row of the feed sorting list: the feed id, its link info and whether it is selected.
 */
package com.torririo.app.activity;

import com.torririo.app.util.ArticleLink;

class FeedItem {
	final SortFeeds activity;
	public String feedId;
	public ArticleLink feedInfo;
	public boolean selected;

	public FeedItem(SortFeeds activity, String feedId, ArticleLink feedInfo, boolean selected) {
		this.activity = activity;
		this.feedId = feedId;
		this.feedInfo = feedInfo;
		this.selected = selected;
	}
}
