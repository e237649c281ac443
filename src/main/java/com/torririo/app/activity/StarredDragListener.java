package com.torririo.app.activity;

import com.mobeta.android.dslv.DragSortListView;

class StarredDragListener implements DragSortListView.DropListener {
	final SortStarredArticles articles;

	StarredDragListener(SortStarredArticles articles) {
		this.articles = articles;
	}

	public void drop(int sourceIndex, int destinationIndex) {
		if (sourceIndex != destinationIndex) {
			StarredArticleAdapter adapter = this.articles.adapter;
			// The item is read before removal, since removal shifts later positions; remove and
			// insert each notify by default.
			StarredArticle feed = (StarredArticle)adapter.getItem(sourceIndex);
			this.articles.adapter.remove(feed);
			this.articles.adapter.insert(feed, destinationIndex);
		}
	}
}
