/*
 * One-shot thread that, while holding the RssParserService.items lock, prunes dead RssFeedFetcher
 * threads and starts new ones while feed links are pending, capping the list at ten. Unlike the
 * article dispatcher, it queues no links itself.
 */
package com.torririo.app.service;

class RssParserDispatcher extends Thread {

    final RssParserService service;

    RssParserDispatcher(RssParserService service) {
        this.service = service;
    }

    @Override public void run() {
        synchronized (RssParserService.items) {
            // Garbage-collect, discard dead threads.
            for (int n = 0; n<RssParserService.items.size(); n++) {
                try {
                    Thread item = (Thread) RssParserService.items.get(n);
                    if (!item.isAlive()) {
                        RssParserService.items.remove(n);
                        // Stepping back keeps the next thread, now shifted into index n, from
                        // being skipped.
                        n--;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Start new threads until maximum reached.
            for (int n = RssParserService.items.size(); (n < 10); n++) {
                // With ten live workers this loop body never runs, so pending links wait for a
                // running worker's next take or a later dispatch.
                if (RssParserService.parser.pendingCount()!=0) {
                    RssFeedFetcher item = new RssFeedFetcher(service, service.self);
                    Thread thread = new Thread(item);
                    thread.start();
                    RssParserService.items.add(thread);
                } else {
                    break;
                }
            }
        }
    }

}
