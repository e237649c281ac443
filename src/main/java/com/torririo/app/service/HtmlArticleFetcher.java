/*
 * Worker loop that drains HtmlParserService.parser one link at a time, fetches and parses the page
 * when a parser exists and the device is online, and stores the result in ReaderDatabase.
 * Wikipedia pages are saved as a Digest of their non-empty paragraph texts under the matching
 * source's id. Other pages are merged with any feed topic and with fields of a kept article, then
 * saved as an Article. A missing or empty result is recorded with markFetchFailed. Each taken link
 * is released, then announced with an ArticleFetched broadcast; Wikipedia links are announced only
 * when paragraphs were stored.
 */
package com.torririo.app.service;

import android.content.Context;
import android.content.Intent;

import com.torririo.app.Global;
import com.torririo.app.article.ArticleParser;
import com.torririo.app.article.ParsedArticle;
import com.torririo.app.article.SiteSource;
import com.torririo.app.article.WikipediaArticleParser;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.model.Digest;
import com.torririo.app.model.Segment;
import com.torririo.app.model.Topic;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.DateLabels;
import com.torririo.app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class HtmlArticleFetcher implements Runnable {

    final HtmlParserService service;
    Context context;

    public HtmlArticleFetcher(HtmlParserService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override public void run() {
        HtmlParserService.logRun("BEGIN");
        while (true) {
            // take returns null once both queues are empty; the loop then ends and the thread
            // dies, so the dispatcher can prune it later.
            ArticleLink url = HtmlParserService.parser.take();
            // A blank link ends the worker the same way as an empty queue, without a broadcast.
            if ((url == null) || url.toString().trim().isEmpty()) {
                break;
            }
            HtmlParserService.logRun("found: " + url);
            ParsedArticle parsedArticle = null;
            // No parser for the link, or being offline, leaves parsedArticle null, which leads to
            // markFetchFailed below.
            ArticleParser parser = Global.createParser(url);
            if (parser != null) {
                if (NetworkUtil.isOnline(context)) {
                    HtmlParserService.logRun("will fetch article: " + url);
                    parsedArticle = parser.fetchArticle(url);
                    HtmlParserService.logRun("article fetched: " + url);
                }
            }
            // Chooses both the storage path and whether the final broadcast is sent.
            boolean wikiFlag = (parser instanceof WikipediaArticleParser);
            boolean foundPara = false;
            if ((parsedArticle != null) && parsedArticle.hasContent()) {
                ReaderDatabase db = ReaderDatabase.openWritable(context);
                if (db != null) {

                    if (wikiFlag) {

                        // When no source's Wikipedia URL matches, a default SourceConfig is used, so
                        // config is not null below.
                        SourceConfig config = new SourceConfig();
                        // Compares the link with each configured source's Wikipedia URL; the first
                        // equal one supplies the config.
                        for (SiteSource siteSource : Global.sources) {
                            if (siteSource.getConfig().getWikipediaUrl().equals(url)) {
                                config = siteSource.getConfig();
                                break;
                            }
                        }

                        // When config is not valid nothing is stored and foundPara stays false, so
                        // no broadcast is sent for this link.
                        if (config.isValid()) {
                            // Get paragraphs
                            List<String> paras = new ArrayList<>();
                            for (Segment seg : parsedArticle.paragraphs) {
                                // Empty paragraph texts are dropped, so a page made only of empty
                                // segments counts as having no paragraphs.
                                if (!seg.text.isEmpty()) {
                                    paras.add(seg.text);
                                    foundPara = true;
                                }
                            }
                            // Store paragraphs
                            if (foundPara) {
                                int artId  = config.getId();
                                String[] artParas = paras.toArray(new String[paras.size()]);
                                db.saveWikipedia(new Digest(artId, url, artParas, DateLabels.now()));
                            }
                        }
                    } else {
                        // The source is looked up from the link itself; an invalid config skips
                        // storage, but the broadcast still goes out.
                        SourceConfig config = Global.getSourceInfoByLink(url);
                        if (config.isValid()) {
                            // First read possible topic from Feed
                            Topic topic  = db.findFeedArticleByUri(url);
                            // An invalid feed match becomes an empty Topic so its getters can
                            // still supply title, summary and date below.
                            if (!topic.isValid()) {
                                topic = new Topic();
                            }
                            // Existing DB article may have a better summary...
                            String summary = topic.getUrl();

                            // Defaults for a first fetch: no collection (-1) and epoch dates,
                            // replaced below when a kept article exists.
                            int collId = -1;
                            Date starred = new Date(0);
                            Date readTime = new Date(0);
                            Date listenTime = new Date(0);

                            Article oldart = db.findArticleByUri(url);
                            // A refetch keeps the old collection, star, read and open times; the
                            // old summary is used only when the feed topic gave none.
                            if (oldart.isKept()) {
                                if (summary.isEmpty() && !oldart.getSummary().isEmpty()) {
                                    summary = oldart.getSummary();
                                }
                                collId = oldart.getCollectionId();
                                starred = oldart.getStarredAt();
                                readTime = oldart.getLastRead();
                                listenTime = oldart.getLastOpened();
                            }
                            Segment[] items = parsedArticle.paragraphs.toArray(new Segment[parsedArticle.paragraphs.size()]);
                            Date now = DateLabels.now();
                            Date unfetched = new Date(0);
                            // now fills two of the date arguments and a fresh epoch Date another,
                            // so the argument order must match the Article constructor exactly.
                            Article article = new Article(config.getId(), url, items, parsedArticle.title, parsedArticle.lead, topic.getTitle(), summary, topic.getDate(), collId, starred, now, unfetched, 0, readTime, listenTime, now);
                            db.saveArticle(article);
                        }
                    }
                    // Released inside the null check, so only a database that was actually opened
                    // is released.
                    ReaderDatabase.release(db);
                }
            } else {
                // Failure path for Wikipedia and other links alike: a null result or one without
                // content is recorded as a failed fetch.
                ReaderDatabase db = ReaderDatabase.openWritable(context);
                if (db != null) {
                    db.markFetchFailed(url);
                    ReaderDatabase.release(db);
                }
            }
            // Released before the broadcast, so a receiver that enqueues the same link again is
            // not ignored by enqueue's active-list check.
            HtmlParserService.parser.release(url);
            // A wiki page without paragraphs is not broadcast
            if (!wikiFlag || foundPara) {
                // The URL goes out as a String under the same package-prefixed FetchedUri key that
                // ArticleFetchedReceiver reads.
                Intent broadcastIntent = new Intent();
                String intentAction = service.getPackageName() + ".ArticleFetched";
                broadcastIntent.setAction(intentAction);
                // Send which URL
                broadcastIntent.putExtra(service.getPackageName() + ".FetchedUri", url.toString());
                HtmlParserService.logRun("sendBroadcast " + intentAction + " " + url);
                service.sendBroadcast(broadcastIntent);
            }
        }
        HtmlParserService.logRun("END");
    }
}
