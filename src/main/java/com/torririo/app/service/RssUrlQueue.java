/*
 * Synchronized FIFO of feed links, with a second list for links a worker has taken and not yet
 * released. enqueue ignores links already pending or active, take moves the oldest pending link to
 * active, and release removes it, so a feed is never queued twice while in work.
 */
package com.torririo.app.service;

import com.torririo.app.util.ArticleLink;

import java.util.ArrayList;
import java.util.List;

class RssUrlQueue {

    private List<ArticleLink> activeUrls = new ArrayList<>();
    private List<ArticleLink> pendingUrls = new ArrayList<>();

    public synchronized int pendingCount() {
        return pendingUrls.size();
    }

    public synchronized boolean isKnown(ArticleLink url) {
        return activeUrls.contains(url) || pendingUrls.contains(url);
    }

    /**
     * Returns null on an empty queue, which RssFeedFetcher takes as its signal to exit.
     */
    public synchronized ArticleLink take() {
        ArticleLink url = null;
        if (pendingUrls.size() > 0) {
            url = pendingUrls.remove(0);
            activeUrls.add(url);
        }
        return url;
    }

    public synchronized void enqueue(ArticleLink url) {
        if (!activeUrls.contains(url) && !pendingUrls.contains(url)) {
            pendingUrls.add(url);
        }
    }

    public synchronized void release(ArticleLink url) {
        for ( int n = 0; n<activeUrls.size(); n++) {
            if (url.equals(activeUrls.get(n))) {
                activeUrls.remove(n);
                n--;
            }
        }
    }

}
