/*
 * Describes USA Today to SiteSource. The constructor supplies fixed values, getSeedUrls returns
 * ten feeds from one host, and getExcludedUrlParts returns host, path and headline-style
 * fragments. Nothing is cached between calls.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class UsaTodaySource extends SiteSource {

    public UsaTodaySource(String url) {
        // 109 is the first argument, unique among this package's sources.
        super(109,
                "USA Today",
                url,
                "US",
                "en",
                "utf-8",
                "utf-8",
                "http://www.usatoday.com/legal/tos.html",
                "https://en.wikipedia.org/wiki/USA_Today");
    }

    @Override
    public List<FeedEntry> getSeedUrls() {
        // All 10 feeds come from rssfeeds.usatoday.com, and 7 pass true. "Entertainment" reads the
        // usatoday-LifeTopStories feed.
        List<FeedEntry> seedUrls = new ArrayList<>();
        seedUrls.add(new FeedEntry(this, "Top Stories", "http://rssfeeds.usatoday.com/usatoday-NewsTopStories", true));
        seedUrls.add(new FeedEntry(this, "National", "http://rssfeeds.usatoday.com/UsatodaycomNation-TopStories", true));
        seedUrls.add(new FeedEntry(this, "Washington", "http://rssfeeds.usatoday.com/UsatodaycomWashington-TopStories"));
        seedUrls.add(new FeedEntry(this, "World", "http://rssfeeds.usatoday.com/UsatodaycomWorld-TopStories", true));
        seedUrls.add(new FeedEntry(this, "Sports", "http://rssfeeds.usatoday.com/UsatodaycomSports-TopStories", true));
        seedUrls.add(new FeedEntry(this, "Entertainment", "http://rssfeeds.usatoday.com/usatoday-LifeTopStories", true));
        seedUrls.add(new FeedEntry(this, "Money", "http://rssfeeds.usatoday.com/UsatodaycomMoney-TopStories", true));
        seedUrls.add(new FeedEntry(this, "Tech", "http://rssfeeds.usatoday.com/usatoday-TechTopStories"));
        seedUrls.add(new FeedEntry(this, "Travel", "http://rssfeeds.usatoday.com/UsatodaycomTravel-TopStories"));
        seedUrls.add(new FeedEntry(this, "Opinion", "http://rssfeeds.usatoday.com/News-Opinion", true));
        return seedUrls;
    }

    @Override
    protected String[] getExcludedUrlParts() {
        // Holds three hosts, four slash-bounded paths, and two mixed-case hyphenated fragments
        // with no slashes. "yourtake" appears both as a host and as "/yourtake/". The host string
        // does not contain "/yourtake/", so each covers a form the other lacks.
        return new String[]{
                "games.usatoday.com",
                "reg.e.usatoday.com",
                "yourtake.usatoday.com",
                "/yourtake/",
                "/picture-gallery/",
                "/profile/",
                "/videos/",
                "The-day-in-pictures",
                "Tracking-the-Obama"
        };
    }
}
