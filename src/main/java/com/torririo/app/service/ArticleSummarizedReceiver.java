/*
 * Same pattern as the fetched receiver, keyed to the summary step: the action and the URI extra
 * key are both prefixed with the service's package name, so the sender must build them the same
 * way.
 */
package com.torririo.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torririo.app.util.ArticleLink;

/**
 * Like ArticleFetchedReceiver, but it handles ArticleSummarized broadcasts, reads the
 * ".ArticleUri" extra and passes true to articleFetchedOrSummarized.
 */
class ArticleSummarizedReceiver extends BroadcastReceiver {

    final TtsService service;

    /**
     * Keeps registerReceiver and unregisterReceiver paired, so unregistering a receiver that was
     * never registered cannot happen.
     */
    private boolean registered = false;

    ArticleSummarizedReceiver(TtsService service) {
        this.service = service;
    }

    /**
     * The registered flag makes repeat calls no-ops, and unregister unregisters only after a
     * successful register.
     */
    final void register() {
        if (!registered) {
            TtsService.log("ArticleSummarizedReceiver register()");
            IntentFilter filter = new IntentFilter();
            filter.addAction(service.getPackageName() + ".ArticleSummarized");
            service.registerReceiver(this, filter);
            registered = true;
        }
    }

    final void unregister() {
        if (registered) {
            TtsService.log("ArticleSummarizedReceiver unregister()");
            service.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only STATE_STOPPED drops the broadcast; any other play state still forwards the URI.
        if (TtsService.session.playbackStatus.state == PlayState.STATE_STOPPED) {
            TtsService.log("ArticleSummarizedReceiver onReceive() return directly, STATE_STOPPED");
        } else {
            String action = intent.getAction();
            // A null action, or a null or empty URI extra, both end in the unknown log with
            // nothing forwarded.
            if (action != null) {
                // Get URL.
                String uri = intent.getStringExtra(service.getPackageName() + ".ArticleUri");
                if ((uri != null) && (uri.length() > 0)) {
                    TtsService.log("ArticleSummarizedReceiver onReceive() " + uri);
                    // true marks the summary path; ArticleFetchedReceiver calls the same method
                    // with false.
                    service.articleFetchedOrSummarized(context, true, new ArticleLink(uri));
                    return;
                }
            }
            TtsService.log("ArticleSummarizedReceiver onReceive() unknown");
        }
    }

}
