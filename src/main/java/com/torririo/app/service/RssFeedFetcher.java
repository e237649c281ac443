/*
 * Worker loop that drains RssParserService.parser, fetching each feed link that has a matching
 * Feed row in ReaderDatabase. The feed is read by RssFeedParser using the source's input encoding.
 * Its topics are saved as feed articles, and each one is passed to updateFromFeedArticle with one
 * shared timestamp. Every taken link, including unknown feeds, offline runs and empty results, is
 * released and announced with a FeedFetched broadcast carrying the URL. The loop ends when take
 * finds the queue empty.
 */
package com.torririo.app.service;

import android.content.Context;
import android.content.Intent;

import com.torririo.app.Global;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Feed;
import com.torririo.app.model.Topic;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.DateLabels;
import com.torririo.app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

class RssFeedFetcher implements Runnable {

    final RssParserService service;
    Context context;

    public RssFeedFetcher(RssParserService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override public void run() {
        RssParserService.logRun("BEGIN");
        while (true) {
            ArticleLink url = RssParserService.parser.take();
            if (url != null) {
                RssParserService.logRun("found: " + url);
                Feed feed = new Feed();
                ReaderDatabase db = ReaderDatabase.openReadable(context);
                if (db != null) {
                    // A link with no Feed row gives an invalid Feed, which skips fetching but
                    // still reaches the release and the broadcast.
                    feed = db.findFeedByUri(url);
                    ReaderDatabase.release(db);
                    RssParserService.logRun("feedId=" + feed.getId());
                }
                if (feed.isValid()) {
                    List<Topic> articles = new ArrayList<>();

                    // The default is "utf-8". For a known source, its read encoding replaces it and
                    // is passed to the parser as the encoding.
                    String lang = "utf-8";
                    SourceConfig config = Global.getSourceInfoByLink(url);
                    // An invalid config keeps the utf-8 default.
                    if (config.isValid()) {
                        lang = config.getInputEncoding();
                    }
                    // Offline leaves the list empty, so nothing is written for this link.
                    if (NetworkUtil.isOnline(context)) {
                        RssParserService.logRun("will fetch feed: " + url);
                        RssFeedParser getter = new RssFeedParser(feed.getId(), url, lang);
                        articles = getter.parseFeed();
                        RssParserService.logRun("feed fetched: " + url);
                    }
                    // An empty result never opens a writable database, so stored feed articles
                    // stay untouched.
                    if (articles.size()>0) {
                        db = ReaderDatabase.openWritable(context);
                        if (db != null) {
                            db.saveFeedArticles(feed, articles);
                            // Compare updated with Article
                            long now = DateLabels.nowMillis();
                            // All topics of this fetch are compared using the same timestamp,
                            // taken once before the loop.
                            for (Topic fa : articles) {
                                db.updateFromFeedArticle(fa, now);
                            }
                            ReaderDatabase.release(db);
                        }
                    }
                }
                // Released before the broadcast, so a receiver can queue the same feed again right
                // away.
                RssParserService.parser.release(url);
                Intent broadcastIntent = new Intent();
                String intentAction = service.getPackageName() + ".FeedFetched";
                broadcastIntent.setAction(intentAction);
                // Send which URL
                broadcastIntent.putExtra(service.getPackageName() + ".FetchedUri", url.toString());
                RssParserService.logRun("sendBroadcast " + intentAction + " " + url);
                service.sendBroadcast(broadcastIntent);

            } else {
                break;
            }
        }
        RssParserService.logRun("END");
    }
}
