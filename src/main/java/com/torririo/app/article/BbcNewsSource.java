/*
 * Supplies the BBC News feeds and filters to SiteSource. It is the only source in this package
 * built with extra host names and one of two that override getExcludedTitleParts. getSeedUrls
 * draws from two feed hosts. The two exclusion methods return fixed arrays of URL and title
 * fragments. Nothing is stored outside what the constructor hands to the superclass.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

/**
 * Source for BBC News. It uses the SiteSource constructor that takes an array of further host names,
 * where the other sources pass none.
 */
public class BbcNewsSource extends SiteSource {

    /**
     * hosts goes straight through to SiteSource. "GB" and "en" follow as ISO country and
     * language codes, then two charset names, a terms page and a reference page.
     */
    public BbcNewsSource(String url, String[] hosts) {
        // 107 is the first argument, distinct from every other source here. The hosts array is
        // handed on unchanged at this level, so whatever the caller passes reaches SiteSource as
        // is.
        super(107,
                "BBC News",
                url,
                hosts,
                "GB",
                "en",
                "utf-8",
                "utf-8",
                "http://www.bbc.co.uk/terms/",
                "https://en.wikipedia.org/wiki/BBC_News_Online");
    }

    @Override
    public List<FeedEntry> getSeedUrls() {
        // Builds 27 entries in add order, 7 of them passing true. Five sport feeds, from Sport to
        // Rugby League, come from newsrss.bbc.co.uk; the rest come from feeds.bbci.co.uk.
        List<FeedEntry> seedUrls = new ArrayList<>();
        seedUrls.add(new FeedEntry(this, "Top Stories", "http://feeds.bbci.co.uk/news/rss.xml", true));
        seedUrls.add(new FeedEntry(this, "World", "http://feeds.bbci.co.uk/news/world/rss.xml", true));
        seedUrls.add(new FeedEntry(this, "UK", "http://feeds.bbci.co.uk/news/uk/rss.xml", true));
        seedUrls.add(new FeedEntry(this, "Africa", "http://feeds.bbci.co.uk/news/world/africa/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Asia", "http://feeds.bbci.co.uk/news/world/asia/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Europe", "http://feeds.bbci.co.uk/news/world/europe/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Latin America", "http://feeds.bbci.co.uk/news/world/latin_america/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Middle East", "http://feeds.bbci.co.uk/news/world/middle_east/rss.xml"));
        seedUrls.add(new FeedEntry(this, "US & Canada", "http://feeds.bbci.co.uk/news/world/us_and_canada/rss.xml"));
        seedUrls.add(new FeedEntry(this, "England", "http://feeds.bbci.co.uk/news/england/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Northern Ireland", "http://feeds.bbci.co.uk/news/northern_ireland/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Scotland", "http://feeds.bbci.co.uk/news/scotland/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Wales", "http://feeds.bbci.co.uk/news/wales/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Business", "http://feeds.bbci.co.uk/news/business/rss.xml", true));
        seedUrls.add(new FeedEntry(this, "Sport", "http://newsrss.bbc.co.uk/rss/sportonline_uk_edition/front_page/rss.xml", true));
        seedUrls.add(new FeedEntry(this, "Football", "http://newsrss.bbc.co.uk/rss/sportonline_uk_edition/football/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Cricket", "http://newsrss.bbc.co.uk/rss/sportonline_uk_edition/cricket/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Rugby Union", "http://newsrss.bbc.co.uk/rss/sportonline_uk_edition/rugby_union/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Rugby League", "http://newsrss.bbc.co.uk/rss/sportonline_uk_edition/rugby_league/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Entertainment & Arts", "http://feeds.bbci.co.uk/news/entertainment_and_arts/rss.xml", true));
        seedUrls.add(new FeedEntry(this, "The Editors", "http://feeds.bbci.co.uk/news/blogs/the_editors/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Politics", "http://feeds.bbci.co.uk/news/politics/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Health", "http://feeds.bbci.co.uk/news/health/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Education & Family", "http://feeds.bbci.co.uk/news/education/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Science & Environment", "http://feeds.bbci.co.uk/news/science_and_environment/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Technology", "http://feeds.bbci.co.uk/news/technology/rss.xml"));
        seedUrls.add(new FeedEntry(this, "Magazine", "http://feeds.bbci.co.uk/news/magazine/rss.xml", true));
        return seedUrls;
    }

    @Override
    protected String[] getExcludedUrlParts() {
        // Most entries are slash-bounded path parts. "/features-and-video", "/in-pictures",
        // "/vote2014" and "/worldserviceradio" have no trailing slash, so they also occur inside
        // longer paths such as "/in-pictures-12345". "/sport/football/teams" spans three segments.
        // Neither "/sport1/" nor "/sport2/" occurs in a plain "/sport/" path.
        return new String[]{
                "/blogs/",
                "/correspondents/",
                "/features-and-video",
                "/guides/",
                "/hi/",
                "/in-pictures",
                "/iplayer/",
                "/newsletters/",
                "/podcasts/",
                "/programmes/",
                "/radio/",
                "/sport1/",
                "/sport2/",
                "/sport/football/teams",
                "/terms/",
                "/timelines/",
                "/vote2014",
                "/world-cup/fixtures",
                "/worldserviceradio"
        };
    }

    @Override
    protected String[] getExcludedTitleParts() {
        // Each entry keeps the case shown and ends in a colon, the way a prefix sits before a
        // headline. For example, "VIDEO: Storm hits coast" contains "VIDEO:".
        return new String[]{
                "AUDIO:",
                "VIDEO:",
                "In pictures:"
        };
    }
}
