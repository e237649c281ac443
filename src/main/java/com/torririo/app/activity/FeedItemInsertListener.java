package com.torririo.app.activity;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.ValueCallback;

// Receives callback with an article link and a star order
// Saves it in the database, then reloads the matching article

class FeedItemInsertListener implements ValueCallback {
	ArticleActivity parent;

	FeedItemInsertListener(ArticleActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onValueChanged(String link, int order) {
		// If the database can't be opened, the order isn't saved and no reload or menu refresh
		// happens.
		ReaderDatabase db = ReaderDatabase.openWritable(parent.activity);
		if (db == null)
			return;

		// Save star order
		final ArticleLink uri = new ArticleLink(link);
		db.setStarOrder(uri, order);
		ReaderDatabase.release(db);

		// Must now reload the matching article
		for (int i = 0; i < parent.articleItems.size(); i++) {
			// Only the first article with an equal link is reloaded. Later duplicates are left as
			// they are.
			if (parent.articleItems.get(i).uri.equals(uri)) {
				parent.reloadArticle(i);
				break;
			}
		}

		// The menu is rebuilt even when no loaded article matched the link.
		parent.invalidateOptionsMenu();
	}
}
