/*
 * Reloads an article when a fetch broadcast names its link. register subscribes to the
 * package-prefixed ArticleFetched action. onReceive turns the FetchedUri extra into an ArticleLink
 * and compares it with each entry's uri in activity.articleItems, in list order. The registered
 * flag turns repeated register or unregister calls into no-ops.
 */
package com.torririo.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torririo.app.util.ArticleLink;

// Register a BroadcastReceiver to listen for whenever a new article is fetched
// When received, it can then reload a fragment out of date

class ArticleReloadReceiver extends BroadcastReceiver {
	final ArticleActivity activity;

	// Prevent multiple register()
	private boolean registered = false;

	ArticleReloadReceiver(ArticleActivity activity) {
		this.activity = activity;
	}

	final void register() {
		// This guard keeps registration paired, since unregistering a receiver that isn't
		// registered throws IllegalArgumentException.
		if (registered == false) {
			ArticleActivity.log("ArticleFetchedReceiver register()");

			IntentFilter filter = new IntentFilter();
			// The action is prefixed with the package name. Broadcasts must use this exact action,
			// and the extra key uses the same prefix.
			filter.addAction(activity.getPackageName() + ".ArticleFetched");
			activity.registerReceiver(this, filter);

			registered = true;
		}
	}

	final void unregister() {
		if (registered == true) {
			ArticleActivity.log("ArticleFetchedReceiver unregister()");

			activity.unregisterReceiver(this);

			registered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ArticleActivity.log("ArticleFetchedReceiver onReceive()");

		// See if this matches a list item
		final String fetchedUri = intent.getAction() != null ? intent.getStringExtra(activity.getPackageName() + ".FetchedUri") : null;

		// An empty extra also counts as unknown, as does a link that matches no entry.
		if (fetchedUri != null && fetchedUri.length() > 0) {
			// Matching relies on ArticleLink.equals against each entry's uri field.
			final ArticleLink uri = new ArticleLink(fetchedUri);

			// Reload the first article having matching uri
			for (int i = 0; i < activity.articleItems.size(); i++) {
				ArticleEntry itemObj = activity.articleItems.get(i);
				if (uri.equals(itemObj.uri)) {
					ArticleActivity.log("ArticleFetchedReceiver onReceive() " + fetchedUri);
					// This reloads by the entry's own index field, not by the list position i.
					activity.reloadArticle(itemObj.index);
					// Only the first matching article is reloaded, and the unknown-Uri log is
					// skipped.
					return;
				}
			}
		}

		// Reached for a null, empty or unmatched link; a null value is logged as the text null.
		ArticleActivity.log("ArticleFetchedReceiver onReceive() unknown Uri: " + fetchedUri);
	}
}
