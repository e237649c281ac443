/*
 * Describes the Aftenposten site to SiteSource. The constructor passes fixed values to the
 * superclass, getSeedUrls returns five RSS feeds, and getExcludedUrlParts returns two URL
 * fragments.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class AftenpostenSource extends SiteSource {

    public AftenpostenSource(String url) {
        super(115,
                "Aftenposten",
                url,
                "NO",
                "nb",
                "utf-8",
                "utf-8",
                "",
                "https://no.wikipedia.org/wiki/Aftenposten");
    }

    @Override
    public List<FeedEntry> getSeedUrls() {
        List<FeedEntry> seedUrls = new ArrayList<>();
        // All five feeds share one endpoint and differ only in the kat query parameter; this first
        // one has none, and every entry here passes true.
        seedUrls.add(new FeedEntry(this, "Nyheter", "http://www.aftenposten.no/rss/", true));
        seedUrls.add(new FeedEntry(this, "Innenriks", "http://www.aftenposten.no/rss/?kat=nyheter_iriks", true));
        seedUrls.add(new FeedEntry(this, "Verden", "http://www.aftenposten.no/rss/?kat=nyheter_uriks", true));
        seedUrls.add(new FeedEntry(this, "Økonomi", "http://www.aftenposten.no/rss/?kat=okonomi", true));
        seedUrls.add(new FeedEntry(this, "Sport", "http://www.aftenposten.no/rss/?kat=nyheter_sport", true));
        return seedUrls;
    }

    @Override
    protected String[] getExcludedUrlParts() {
        // Both entries are bounded by slashes, so "/webtv/" does not occur in a path such as
        // "/webtvguide/".
        return new String[]{
                "/webtv/",
                "/jobb/eksperter/"
        };
    }
}
