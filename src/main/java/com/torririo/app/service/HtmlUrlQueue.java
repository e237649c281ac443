/*
 * Thread-shared queue of article links, split into a priority list, a normal list and an active
 * list of links that a worker has taken. A link sits in at most one list: enqueue adds only unseen
 * links, enqueuePriority moves a normal link up, take moves the head into active, and release
 * drops it after processing. Every method is synchronized on the queue instance.
 */
package com.torririo.app.service;

import com.torririo.app.util.ArticleLink;

import java.util.ArrayList;
import java.util.List;

class HtmlUrlQueue {

    private List<ArticleLink> activeUrls = new ArrayList<>();
    private List<ArticleLink> normalUrls = new ArrayList<>();
    private List<ArticleLink> priorityUrls = new ArrayList<>();

    /**
     * Active links are not counted, so zero means no new worker is needed even while fetches are
     * still running.
     */
    public synchronized int pendingCount() {
        return normalUrls.size() + priorityUrls.size();
    }

    public synchronized boolean isKnown(ArticleLink url) {
        return activeUrls.contains(url) || normalUrls.contains(url) || priorityUrls.contains(url);
    }

    /**
     * Priority links are always served before normal ones, each list oldest first; null means both
     * lists are empty.
     */
    public synchronized ArticleLink take() {
        ArticleLink url = null;
        if (priorityUrls.size() > 0) {
            url = priorityUrls.remove(0);
        } else {
            if (normalUrls.size() > 0) {
                url = normalUrls.remove(0);
            }
        }
        if (url != null) {
            activeUrls.add(url);
        }
        return url;
    }

    public synchronized void enqueue(ArticleLink url) {
        if (!activeUrls.contains(url) && !normalUrls.contains(url) && !priorityUrls.contains(url)) {
            normalUrls.add(url);
        }
    }

    public synchronized void enqueuePriority(ArticleLink url) {
        if (!activeUrls.contains(url) && !priorityUrls.contains(url)) {
            // Removing the normal entry first keeps the same link from being taken twice.
            if (normalUrls.contains(url)) {
                normalUrls.remove(url);
            }
            priorityUrls.add(url);
        }
    }

    /**
     * Removes every matching entry; releasing a link that is not active does nothing.
     */
    public synchronized void release(ArticleLink url) {
        for ( int n = 0; n<activeUrls.size(); n++) {
            if (url.equals(activeUrls.get(n))) {
                activeUrls.remove(n);
                n--;
            }
        }
    }

}
