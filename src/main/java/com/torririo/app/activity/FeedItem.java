package com.torririo.app.activity;

import com.torririo.app.util.ArticleLink;

/**
 * One feed row; feedId is also the tag the listeners match on.
 */
class FeedItem {
	final SortFeeds feeds;
	public String feedId;
	public ArticleLink feedInfo;
	public boolean selected;

	public FeedItem(SortFeeds feeds, String feedId, ArticleLink feedInfo, boolean selected) {
		this.feeds = feeds;
		this.feedId = feedId;
		this.feedInfo = feedInfo;
		this.selected = selected;
	}
}
