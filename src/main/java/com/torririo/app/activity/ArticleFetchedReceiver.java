/*
 * Listens for the package's ArticleFetched broadcast and asks each headlines page that lists the
 * fetched article to refresh itself. register() and unregister() are guarded by a flag, so
 * repeated calls do nothing and the receiver is never registered or unregistered twice in a row.
 * onReceive ignores a missing or empty link, and it ignores any broadcast that arrives while the
 * activity is not resumed.
 */
package com.torririo.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.headlines.ListRow;
import com.torririo.app.headlines.RowType;
import com.torririo.app.model.Article;
import com.torririo.app.util.ArticleLink;

import java.util.Map;

class ArticleFetchedReceiver extends BroadcastReceiver {
  final HeadlinesActivity activity;
  // whether this receiver is registered
  private boolean registered = false;

  ArticleFetchedReceiver(HeadlinesActivity owner) {
    activity = owner;
  }

  final void register() {
    if (!registered) {
      HeadlinesActivity.log("ArticleFetchedReceiver register()");
      IntentFilter ifilter = new IntentFilter();
      // The action is prefixed with the package name, so only broadcasts built with the same
      // prefix match.
      ifilter.addAction(activity.getPackageName() + ".ArticleFetched");
      activity.registerReceiver(this, ifilter);
      registered = true;
    }
  }

  final void unregister() {
    if (registered) {
      HeadlinesActivity.log("ArticleFetchedReceiver unregister()");
      activity.unregisterReceiver(this);
      registered = false;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    // look for the pages showing the fetched article and refresh them

    String fetchedUri = intent.getStringExtra(activity.getPackageName() + ".FetchedUri");
    HeadlinesActivity.log("ArticleFetchedReceiver onReceive() " + fetchedUri);

    if (fetchedUri == null || fetchedUri.isEmpty()) {
      return;
    }
    if (!activity.isResumed) {
      return;
    }

    ArticleLink currentLink = new ArticleLink(fetchedUri);

    for (Map.Entry<Integer, HeadlinesFragment> entry : activity.pages.entrySet()) {

      // The article is looked up again for every page; when the database cannot be opened, a fresh
      // Article is checked instead.
      Article article = new Article();
      ReaderDatabase db = ReaderDatabase.openReadable(context);
      if (db != null) {
        article = db.findArticleByUri(currentLink);
        ReaderDatabase.release(db);
      }
      // A page is scanned only when the stored article is kept; otherwise the loop moves on to the
      // next page.
      if (!article.isKept()) {
        continue;
      }

      HeadlinesFragment hf = entry.getValue();
      // find loaded article in list
      for (int j = 0; j < hf.articleList.size(); ++j) {
        ListRow row = hf.articleList.getRow(j);
        // Only headline rows are compared against the link. The loop never breaks, so a page that
        // lists the article twice gets onArticleFetched() once for each matching row.
        if (row.type == RowType.ARTICLE_HEADLINE)
          if (currentLink.equals(row.meta)) {
            HeadlinesActivity.log("ArticleFetchedReceiver onReceive() YES my Uri: " + fetchedUri);
            hf.onArticleFetched();
          } // uri found
      } // articles at page N
    } // all pages at activity

  }
}
