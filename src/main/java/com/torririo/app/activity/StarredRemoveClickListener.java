/*
 * Removes the starred article whose link is in the tag of the clicked cross, and refreshes the
 * list.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.util.ArticleLink;

class StarredRemoveClickListener implements View.OnClickListener {
	final StarredArticleAdapter adapter;

	StarredRemoveClickListener(StarredArticleAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View crossIndicator) {
		ArticleLink link = (ArticleLink)crossIndicator.getTag();
		int index = 0;

		// Compares links with equals and goes through the activity's adapter field. Only the first
		// match is removed, and the loop ends right after it.
		while (index<this.adapter.activity.adapter.getCount()) {
			StarredArticle starredArticle = (StarredArticle)this.adapter.activity.adapter.getItem(index);
			if (starredArticle.link.equals(link)) {
				this.adapter.activity.adapter.remove(starredArticle);
				// Any exception raised by the refresh is swallowed, so the removal still stands.
				try {
					this.adapter.activity.adapter.notifyDataSetChanged();
				} catch(Exception ex) {
					// ignored
				}
				break;
			}
			++index;
		}
	}
}
