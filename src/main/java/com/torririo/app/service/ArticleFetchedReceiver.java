/*
 * Registers on the owning TtsService for the package-prefixed ArticleFetched action and hands each
 * non-empty fetched URL to the service as an ArticleLink. A flag guards register and unregister,
 * so repeated calls do nothing and unregister never runs before a register.
 */
package com.torririo.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torririo.app.util.ArticleLink;

/**
 * Forwards ArticleFetched broadcasts to TtsService.articleFetchedOrSummarized with false; they are ignored
 * while playback is stopped.
 */
class ArticleFetchedReceiver extends BroadcastReceiver {

    final TtsService service;

    /**
     * Set only after registerReceiver and cleared only after unregisterReceiver, so the two
     * platform calls always stay paired.
     */
    private boolean registered = false;

    ArticleFetchedReceiver(TtsService service) {
        this.service = service;
    }

    final void register() {
        if (!registered) {
            TtsService.log("ArticleFetchedReceiver register()");
            IntentFilter filter = new IntentFilter();
            filter.addAction(service.getPackageName() + ".ArticleFetched");
            service.registerReceiver(this, filter);
            registered = true;
        }
    }

    final void unregister() {
        if (registered) {
            TtsService.log("ArticleFetchedReceiver unregister()");
            service.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked on each broadcast against the shared static session, so a fetch that finishes
        // after playback stopped is logged and dropped.
        if (TtsService.session.playbackStatus.state == PlayState.STATE_STOPPED) {
            TtsService.log("ArticleFetchedReceiver onReceive() return directly, STATE_STOPPED");
        } else {
            if (intent.getAction() != null) {
                // Get URL.
                String url = intent.getStringExtra(service.getPackageName() + ".FetchedUri");
                // A null or empty extra falls through to the unknown log rather than building an
                // empty ArticleLink.
                if ((url != null) && (url.length() > 0)) {
                    TtsService.log("ArticleFetchedReceiver onReceive() " + url);
                    service.articleFetchedOrSummarized(context, false, new ArticleLink(url));
                    return;
                }
            }
            TtsService.log("ArticleFetchedReceiver onReceive() unknown");
        }
    }

}
