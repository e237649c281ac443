/*
 * Moves a dragged starred article to its drop position in the activity's adapter.
 */
package com.torririo.app.activity;

import com.mobeta.android.dslv.DragSortListView;

class StarredDragListener implements DragSortListView.DropListener {
	final SortStarredArticles activity;

	StarredDragListener(SortStarredArticles activity) {
		this.activity = activity;
	}

	public void drop(int sourceIndex, int destinationIndex) {
		if (sourceIndex != destinationIndex) {
			StarredArticleAdapter adapter = this.activity.adapter;
			// The article is read before it is removed, and then inserted at the destination index
			// of the shortened list. For example, [a, b, c] with drop(0, 2) becomes [b, c, a].
			StarredArticle article = (StarredArticle)adapter.getItem(sourceIndex);
			this.activity.adapter.remove(article);
			this.activity.adapter.insert(article, destinationIndex);
		}
	}
}
