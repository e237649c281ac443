/*
 * Refreshes the newspaper selection list after a fetch. It listens for the same package-prefixed
 * ArticleFetched action and FetchedUri extra as ArticleReloadReceiver, and for Wikipedia URLs it
 * reloads the activity's titles and redraws its adapter.
 */
package com.torririo.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class WikipediaFetchedReceiver extends BroadcastReceiver {

    final SelectNewspapers activity;
    /**
     * Guards register and unregister so repeated calls do nothing; unregistering a receiver that
     * is not registered throws.
     */
    private boolean registered = false;

    WikipediaFetchedReceiver(SelectNewspapers activity) {
        this.activity = activity;
    }

    final void register() {
        if (registered) return;
        final IntentFilter filter = new IntentFilter();
        // The receiver runs only for broadcasts carrying exactly this action.
        filter.addAction(activity.getPackageName() + ".ArticleFetched");
        activity.registerReceiver(this, filter);
        registered = true;
    }

    final void unregister() {
        if (!registered) return;
        activity.unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives null and no refresh; the contains test below is case-sensitive.
        final String fetchedUrl = intent.getStringExtra(activity.getPackageName() + ".FetchedUri");
        // Only fetches whose URL contains "wikipedia" trigger a refresh. Titles reload before the
        // list redraws.
        if (fetchedUrl != null && fetchedUrl.contains("wikipedia")) {
            activity.loadTitles();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
