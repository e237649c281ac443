package com.torririo.app.activity;

import com.mobeta.android.dslv.o;

class StarredDragListener implements o {
	final SortStarredArticles activity;

	StarredDragListener(SortStarredArticles activity) {
		this.activity = activity;
	}

	public void a_(int sourceIndex, int destinationIndex) {
		if (sourceIndex != destinationIndex) {
			StarredArticleAdapter adapter = this.activity.adapter;
			// The item is read before removal, since removal shifts later positions; remove and
			// insert each notify by default.
			StarredArticle article = (StarredArticle)adapter.getItem(sourceIndex);
			this.activity.adapter.remove(article);
			this.activity.adapter.insert(article, destinationIndex);
		}
	}
}
