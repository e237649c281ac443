/*
 * Relays the app's own TTS broadcasts to the owning TtsPlayback. register and unregister are
 * guarded by a flag, so calling either one twice is harmless. Each broadcast first updates the
 * owner's current media id from its article URI extra. A state change then stores the resume
 * position and reports the mapped state, and a language failure reports an error code.
 */
package com.torririo.app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torririo.app.util.ArticleLink;

class TtsBroadcastReceiver extends BroadcastReceiver {
    final TtsPlayback owner;
    private boolean registered = false;

    TtsBroadcastReceiver(TtsPlayback owner) {
        super();
        this.owner = owner;
    }

    /**
     * Both actions carry the package name as a prefix, so only this app's broadcasts match the
     * filter.
     */
    public void register(Context context) {
        if (!registered) {
            TtsPlayback.log("TtsBroadcastReceiver register()");
            IntentFilter filter = new IntentFilter();
            filter.addAction(context.getPackageName() + ".TtsStateChanged");
            filter.addAction(context.getPackageName() + ".TtsLangFail");
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    /**
     * The flag check stops unregisterReceiver from being called for a receiver that is not
     * registered, which would throw IllegalArgumentException.
     */
    public void unregister(Context context) {
        if (registered) {
            TtsPlayback.log("TtsBroadcastReceiver unregister()");
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String event = intent.getAction();
        final String packageName = context.getPackageName();

        // Identify the article being spoken, if any.
        String itemUri = intent.getStringExtra(packageName + ".ArticleUri");
        if (itemUri != null) {
            ArticleLink itemLink = new ArticleLink(itemUri);
            String mediaId = owner.articles.getMediaIdForArticle(itemLink);
            // If the URI maps to no media id, currentUri keeps its previous value.
            if (mediaId != null) {
                owner.currentUri = mediaId;
            }
        }

        if (event.equals(packageName + ".TtsStateChanged")) {
            // On state change we record the current position; it is used as the
            // resuming point when playback resumes.
            owner.seekPosition = owner.getPosition();

            // callback is null before setListener and after release, so the event is dropped then,
            // but the seek position is still recorded.
            if (owner.callback != null) {
                int newState = owner.getState();
                owner.callback.onProgress(newState);
            }
        } else if (event.equals(packageName + ".TtsLangFail")) {
            if (owner.callback != null) {
                owner.callback.onProgress(7); // error
            }
        }
    }
}
