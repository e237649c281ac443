/*
 * Describes Spiegel Online to SiteSource. It differs from every other source here in passing a
 * Latin-1 charset rather than UTF-8. getSeedUrls returns seventeen index.rss feeds, and
 * getExcludedUrlParts returns three path fragments. Each call builds its result anew.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class SpiegelOnlineSource extends SiteSource {

    public SpiegelOnlineSource(String url) {
        // 112 is the first argument, distinct from the other sources. This is the only source in
        // this package that passes iso-8859-1, rather than utf-8, for both charset arguments.
        super(112,
                "Spiegel Online",
                url,
                "DE",
                "de",
                "iso-8859-1",
                "iso-8859-1",
                "http://www.spiegel.de/extra/nutzungsrechte-an-unseren-inhalten-a-853891.html",
                "https://de.wikipedia.org/wiki/Spiegel_Online");
    }

    @Override
    public List<FeedEntry> getSeedUrls() {
        List<FeedEntry> seedUrls = new ArrayList<>();
        seedUrls.add(new FeedEntry(this, "Nachrichten", "http://www.spiegel.de/index.rss", true));
        seedUrls.add(new FeedEntry(this, "Topmeldungen", "http://www.spiegel.de/schlagzeilen/tops/index.rss", true));
        seedUrls.add(new FeedEntry(this, "Schlagzeilen", "http://www.spiegel.de/schlagzeilen/index.rss"));
        seedUrls.add(new FeedEntry(this, "Eilmeldungen", "http://www.spiegel.de/schlagzeilen/eilmeldungen/index.rss", true));
        seedUrls.add(new FeedEntry(this, "Politik", "http://www.spiegel.de/politik/index.rss", true));
        seedUrls.add(new FeedEntry(this, "Kultur", "http://www.spiegel.de/kultur/index.rss", true));
        seedUrls.add(new FeedEntry(this, "Wirtschaft", "http://www.spiegel.de/wirtschaft/index.rss", true));
        seedUrls.add(new FeedEntry(this, "Sport", "http://www.spiegel.de/sport/index.rss", true));
        seedUrls.add(new FeedEntry(this, "Panorama", "http://www.spiegel.de/panorama/index.rss"));
        seedUrls.add(new FeedEntry(this, "Netzwelt", "http://www.spiegel.de/netzwelt/index.rss"));
        seedUrls.add(new FeedEntry(this, "Wissenschaft", "http://www.spiegel.de/wissenschaft/index.rss"));
        seedUrls.add(new FeedEntry(this, "Einestages", "http://www.spiegel.de/einestages/index.rss"));
        seedUrls.add(new FeedEntry(this, "Gesundheit", "http://www.spiegel.de/gesundheit/index.rss"));
        seedUrls.add(new FeedEntry(this, "Uni", "http://www.spiegel.de/unispiegel/index.rss"));
        seedUrls.add(new FeedEntry(this, "Reise", "http://www.spiegel.de/reise/index.rss"));
        seedUrls.add(new FeedEntry(this, "Auto", "http://www.spiegel.de/auto/index.rss"));
        seedUrls.add(new FeedEntry(this, "Stil", "http://www.spiegel.de/stil/index.rss"));
        return seedUrls;
    }

    @Override
    protected String[] getExcludedUrlParts() {
        // All three entries are single slash-bounded path segments, so "/thema/" does not occur in
        // "/themen/".
        return new String[]{
                "/fotostrecke/",
                "/impressum/",
                "/thema/"
        };
    }
}
