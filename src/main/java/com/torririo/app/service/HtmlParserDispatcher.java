/*
 * One-shot thread that queues starred articles due for another fetch attempt, then tops up the
 * pool of HtmlArticleFetcher worker threads. All of it runs while holding the
 * HtmlParserService.items lock, so two dispatchers cannot prune or grow the worker list at once.
 * Workers are started only while links are pending, up to ten live threads, and each worker exits
 * by itself when the queue runs dry.
 */
package com.torririo.app.service;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.util.DateLabels;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class HtmlParserDispatcher extends Thread {

    final HtmlParserService service;

    HtmlParserDispatcher(HtmlParserService service) {
        this.service = service;
    }

    @Override public void run() {
        synchronized (HtmlParserService.items) {
            // Get waiting STARS, but only
            // if fetch not attempted last
            // rank number of minutes.
            List<Article> articles = new ArrayList<>();
            // If the database cannot be opened, the list stays empty and only the pruning and
            // worker steps run.
            ReaderDatabase db = ReaderDatabase.openReadable(service.self);
            if (db != null) {
                articles = db.listUnfetchedStarred();
                ReaderDatabase.release(db);
            }
            long now_millis = DateLabels.nowMillis();
            for (Article article : articles) {
                Date expires = article.getExpiresAt();
                long duration_millis = now_millis - expires.getTime();
                // Rank is read as minutes that must pass since expiresAt; for example, rank 3
                // needs more than 180000 ms, so an article that expired 2 minutes ago is skipped.
                long required_millis = article.getRank() * 60000L;
                if (duration_millis > required_millis) {
                    HtmlParserService.log("onStartCommand() addLowPrio STAR " + article.getSource().toString());
                    // enqueue ignores links that are already pending or active, so repeated
                    // dispatches never queue a starred link twice.
                    HtmlParserService.parser.enqueue(article.getSource());
                }
            }
            // Garbage-collect, discard dead threads.
            for (int n = 0; n<HtmlParserService.items.size(); n++) {
                // A failure on one entry is printed and the scan moves on to the next index.
                try {
                    Thread item = (Thread) HtmlParserService.items.get(n);
                    if (!item.isAlive()) {
                        HtmlParserService.items.remove(n);
                        // Stepping back after remove keeps the element that shifted into index n
                        // from being skipped.
                        n--;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // nothing to do here
                }
            }
            // Start new threads until maximum reached.
            for (int n = HtmlParserService.items.size(); (n < 10); n++) {
                // Stops once nothing is pending; starting from 7 live threads, at most 3 more are
                // added.
                if (HtmlParserService.parser.pendingCount()!=0) {
                    HtmlArticleFetcher item = new HtmlArticleFetcher(service, service.self);
                    Thread thread = new Thread(item);
                    thread.start();
                    HtmlParserService.items.add(thread);
                } else {
                    break;
                }
            }
        }
    }

}
