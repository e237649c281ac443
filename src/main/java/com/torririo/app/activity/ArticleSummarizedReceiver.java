/*
 * Listens for the package-prefixed ArticleSummarized broadcast and uses its URI extra to find the
 * matching entry in the activity's article list. It then reads that article's highlights from the
 * database and copies them into the fragment registered under the same link. If that fragment is
 * waiting for a summary, the friendly reader opens; otherwise only the list and the options menu
 * refresh. A flag guards register() and unregister(), so repeated calls do nothing, and an
 * unregister before any register never reaches unregisterReceiver().
 */
package com.torririo.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.util.ArticleLink;

class ArticleSummarizedReceiver extends BroadcastReceiver {

	final ArticleActivity activity;
	private boolean registered = false;

	ArticleSummarizedReceiver(ArticleActivity activity) {
		this.activity = activity;
	}

	final void register()
	{
		// Registering only when the flag is clear keeps a second call from adding the same
		// receiver again.
		if (!registered)
		{
			ArticleActivity.log("ArticleSummarizedReceiver register()");
			IntentFilter filter = new IntentFilter();
			filter.addAction(activity.getPackageName() + ".ArticleSummarized");
			activity.registerReceiver(this, filter);
			registered = true;
		}
	}

	final void unregister()
	{
		if (registered)
		{
			ArticleActivity.log("ArticleSummarizedReceiver unregister()");
			activity.unregisterReceiver(this);
			registered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ArticleActivity.log("ArticleSummarizedReceiver onReceive()");

		String uri = null;
		if (intent.getAction() != null)
		{
			// The extra key uses the same package-name prefix as the action, and it is read only
			// when the intent carries an action.
			uri = intent.getStringExtra(activity.getPackageName() + ".ArticleUri");
		}

		ArticleEntry entry = null;
		if (uri != null && uri.length() > 0)
		{
			ArticleLink link = new ArticleLink(uri);

			// This is a linear search, and the first entry whose uri equals the link wins.
			for (int i = 0; i < activity.articleItems.size(); i++)
			{
				ArticleEntry item = activity.articleItems.get(i);
				if (link.equals(item.uri))
				{
					entry = item;
					break;
				}
			}
		}

		if (entry == null)
		{
			ArticleActivity.log("ArticleSummarizedReceiver onReceive() unknown Uri: " + uri);
			return;
		}

		ArticleFragment fragment = activity.articleFragments.get(entry.uri);
		// Fragments register in onActivityCreated(), so an entry missing here means there is no view to update.
		if (fragment == null)
		{
			return;
		}

		ReaderDatabase db = ReaderDatabase.openReadable(activity.activity);
		if (db == null) return;
		Article article = db.findArticleByUri(entry.uri);
		ReaderDatabase.release(db);

		// If the database has no highlights, the fragment's article keeps what it already had.
		if (!article.hasHighlights()) return;
		fragment.article.setHighlights(article.getHighlights(), article.getHighlightOffsets());

		// The pending flag is cleared before the reader opens, and the reader then shows the
		// configured initial percentage of the highlights.
		if (fragment.summaryPending)
		{
			ArticleActivity.log("ArticleSummarizedReceiver onReceive() show summarized article: " + uri);
			fragment.summaryPending = false;
			fragment.showFriendlyReaderPercent();
		}
		else
		{
			ArticleActivity.log("ArticleSummarizedReceiver onReceive() summarized: " + uri);
			fragment.adapter.notifyDataSetChanged();
			activity.invalidateOptionsMenu();
		}

	}
}
