/*
 * Broadcast receiver that tells headline pages when the feed they show has been fetched.
 * register() and unregister() attach it to the activity for a package-specific FeedFetched action.
 * On each broadcast it reads the fetched URI from an extra and calls onFeedFetched() on every
 * cached page whose feed source equals it. Broadcasts are ignored unless the activity is listing
 * feeds and is resumed.
 */
package com.torririo.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torririo.app.headlines.ListSource;
import com.torririo.app.util.ArticleLink;

import java.util.Map;

class FeedFetchedReceiver extends BroadcastReceiver {

    final HeadlinesActivity activity;
    /**
     * Keeps register and unregister idempotent, since unregisterReceiver throws
     * IllegalArgumentException for a receiver that isn't registered.
     */
    private boolean registered = false;

    FeedFetchedReceiver(HeadlinesActivity activity) {
        this.activity = activity;
    }

    final void register() {
        if (registered) return;

        HeadlinesActivity.log("FeedFetchedReceiver register()");
        IntentFilter intentFilter = new IntentFilter();
        // The action is prefixed with the package name, so the sender must build the same name.
        intentFilter.addAction(activity.getPackageName() + ".FeedFetched");
        activity.registerReceiver(this, intentFilter);
        registered = true;
    }

    final void unregister() {
        if (!registered) return;

        HeadlinesActivity.log("FeedFetchedReceiver unregister()");
        activity.unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.headlineListType != ListSource.FEED || !activity.isResumed) return;

        String uri = intent.getStringExtra(activity.getPackageName() + ".FetchedUri");
        // A missing or empty extra gives nothing to match, so the broadcast is dropped.
        if (uri == null || uri.isEmpty()) return;

        HeadlinesActivity.log("FeedFetchedReceiver onReceive() " + uri);
        ArticleLink fetchedUri = new ArticleLink(uri);

        // Notify every page that shows the feed that has just been fetched
        for (Map.Entry<Integer, HeadlinesFragment> entry : activity.pages.entrySet()) {
            HeadlinesFragment fragment = entry.getValue();
            ArticleLink feedSource = fragment.feed.getSource();
            // Several pages may share one source, and each of them is notified.
            if (fetchedUri.equals(feedSource)) {
                HeadlinesActivity.log("FeedFetchedReceiver onReceive() YES my Uri: " + uri);
                fragment.onFeedFetched();
            }
        }
    }
}
