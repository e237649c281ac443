package com.torririo.app.activity;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.StarCreatedListener;

// Receives callback with an article link
// Updates the article in the database, then reloads the matching article

class FeedItemAddListener implements StarCreatedListener {
	ArticleActivity parent;

	FeedItemAddListener(ArticleActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onStarCreated(String link) {
		// If the database can't be opened, the star stays as it is and nothing reloads or
		// refreshes.
		ReaderDatabase db = ReaderDatabase.openWritable(parent.activity);
		if (db == null)
			return;

		// Unflag starred
		final ArticleLink uri = new ArticleLink(link);
		db.unstarArticle(uri);
		ReaderDatabase.release(db);

		// Must now reload the matching article
		for (int i = 0; i < parent.articleItems.size(); i++) {
			// Only the first article with an equal link is reloaded, and i is its list position.
			if (parent.articleItems.get(i).uri.equals(uri)) {
				parent.reloadArticle(i);
				break;
			}
		}

		// The menu is rebuilt even when no loaded article matched the link.
		parent.invalidateOptionsMenu();
	}
}
