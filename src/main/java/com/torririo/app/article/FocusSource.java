/*
 * Describes the Focus site to SiteSource. The constructor supplies fixed values, getSeedUrls
 * returns thirteen feeds from one host, and getExcludedUrlParts returns host and path fragments.
 * Every list is rebuilt on each call.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class FocusSource extends SiteSource {

    public FocusSource(String url) {
        // 114 is the first argument, unique among the sources here. The terms page sits on a
        // domain other than focus.de.
        super(114,
                "Focus",
                url,
                "DE",
                "de",
                "utf-8",
                "utf-8",
                "http://www.tomorrow-focus-media.de/unternehmen/agb/websites-agb/",
                "https://de.wikipedia.org/wiki/Focus");
    }

    @Override
    public List<FeedEntry> getSeedUrls() {
        // All 13 feeds come from rss.focus.de, 7 of them passing true. Two are named XML files
        // under /fol/XML/; the others are section paths ending in a slash. "Star-News" reads
        // /kultur/vermischtes/.
        List<FeedEntry> seedUrls = new ArrayList<>();
        seedUrls.add(new FeedEntry(this, "Nachrichten", "http://rss.focus.de/fol/XML/rss_folnews.xml", true));
        seedUrls.add(new FeedEntry(this, "Eilmeldungen", "http://rss.focus.de/fol/XML/rss_folnews_eilmeldungen.xml", true));
        seedUrls.add(new FeedEntry(this, "Politik", "http://rss.focus.de/politik/", true));
        seedUrls.add(new FeedEntry(this, "Finanzen", "http://rss.focus.de/finanzen/", true));
        seedUrls.add(new FeedEntry(this, "Kultur", "http://rss.focus.de/kultur/", true));
        seedUrls.add(new FeedEntry(this, "Wissen", "http://rss.focus.de/wissen/"));
        seedUrls.add(new FeedEntry(this, "Gesundheit", "http://rss.focus.de/gesundheit/news/"));
        seedUrls.add(new FeedEntry(this, "Star-News", "http://rss.focus.de/kultur/vermischtes/"));
        seedUrls.add(new FeedEntry(this, "Panorama", "http://rss.focus.de/panorama/", true));
        seedUrls.add(new FeedEntry(this, "Wetter aktuell", "http://rss.focus.de/panorama/wetter-aktuell/"));
        seedUrls.add(new FeedEntry(this, "Digital", "http://rss.focus.de/digital/"));
        seedUrls.add(new FeedEntry(this, "Reisen", "http://rss.focus.de/reisen/"));
        seedUrls.add(new FeedEntry(this, "Leserdebatte", "http://rss.focus.de/magazin/debatte/", true));
        return seedUrls;
    }

    @Override
    protected String[] getExcludedUrlParts() {
        // "/video/" and "/videos/" are both listed because neither string occurs inside the other.
        // "immobilienboerse.focus.de" is the one host name.
        return new String[]{
                "immobilienboerse.focus.de",
                "/experten/",
                "/impressum/",
                "/organisationen/",
                "/orte/",
                "/personen/",
                "/regional/",
                "/thema/",
                "/video/",
                "/videos/"
        };
    }
}
