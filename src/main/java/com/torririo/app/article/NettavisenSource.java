/*
 * Describes Nettavisen to SiteSource. Fixed constructor values, fifteen category feeds from one
 * endpoint, and two exclusion lists, one of URL fragments and one of title fragments, make up the
 * source. No method keeps state.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class NettavisenSource extends SiteSource {

    public NettavisenSource(String url) {
        // 116 is the first argument, different from every other source in this package.
        super(116,
                "Nettavisen",
                url,
                "NO",
                "nb",
                "utf-8",
                "utf-8",
                "",
                "https://no.wikipedia.org/wiki/Nettavisen");
    }

    @Override
    public List<FeedEntry> getSeedUrls() {
        // All 15 feeds use rss.nettavisen.no and differ only in the category parameter; the first
        // one has none. 6 entries pass true. For "Økonomi", the label and the value differ: it
        // uses category=NA24.
        List<FeedEntry> seedUrls = new ArrayList<>();
        seedUrls.add(new FeedEntry(this, "Forsiden", "http://rss.nettavisen.no/", true));
        seedUrls.add(new FeedEntry(this, "Nyheter", "http://rss.nettavisen.no/?category=Nyheter", true));
        seedUrls.add(new FeedEntry(this, "Side 2", "http://rss.nettavisen.no/?category=Side2"));
        seedUrls.add(new FeedEntry(this, "Side 3", "http://rss.nettavisen.no/?category=Side3"));
        seedUrls.add(new FeedEntry(this, "Politikk", "http://rss.nettavisen.no/?category=Politikk", true));
        seedUrls.add(new FeedEntry(this, "Kultur", "http://rss.nettavisen.no/?category=Kultur"));
        seedUrls.add(new FeedEntry(this, "Økonomi", "http://rss.nettavisen.no/?category=NA24", true));
        seedUrls.add(new FeedEntry(this, "Finans", "http://rss.nettavisen.no/?category=Finans", true));
        seedUrls.add(new FeedEntry(this, "Sport", "http://rss.nettavisen.no/?category=Sport", true));
        seedUrls.add(new FeedEntry(this, "Fotball", "http://rss.nettavisen.no/?category=Fotball"));
        seedUrls.add(new FeedEntry(this, "Trav", "http://rss.nettavisen.no/?category=Trav"));
        seedUrls.add(new FeedEntry(this, "Helse", "http://rss.nettavisen.no/?category=Helse"));
        seedUrls.add(new FeedEntry(this, "Teknologi", "http://rss.nettavisen.no/?category=Teknologi"));
        seedUrls.add(new FeedEntry(this, "Motor", "http://rss.nettavisen.no/?category=Motor"));
        seedUrls.add(new FeedEntry(this, "Bo", "http://rss.nettavisen.no/?category=Bo"));
        return seedUrls;
    }

    @Override
    protected String[] getExcludedUrlParts() {
        // Pairs a path part, "/bildewrapper/", with a host name, "images.nettavisen.no".
        return new String[]{
                "/bildewrapper/",
                "images.nettavisen.no"
        };
    }

    @Override
    protected String[] getExcludedTitleParts() {
        // "Bildewrapper" is the title-side match for the "/bildewrapper/" URL part. "TEST" and
        // "QUIZ" are written in capitals exactly as given.
        return new String[]{
                "Bildewrapper",
                "TEST",
                "QUIZ"
        };
    }
}
