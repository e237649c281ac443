/*
 * Describes the Associated Press source to SiteSource. The constructor fixes the values the
 * superclass stores, getSeedUrls returns twelve feeds from one host, and getExcludedUrlParts
 * returns a single host name. Nothing here holds state, so repeated calls give equal results.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class AssociatedPressSource extends SiteSource {

    public AssociatedPressSource(String url) {
        // The first argument, 108, differs from the number every other source in this package
        // passes.
        super(108,
                "Associated Press",
                url,
                "US",
                "en",
                "utf-8",
                "utf-8",
                "http://www.ap.org/company/Terms-conditions",
                "https://en.wikipedia.org/wiki/Associated_Press");
    }

    @Override
    public List<FeedEntry> getSeedUrls() {
        // Every feed URL here shares the host, the /lineups/ path and the query
        // SITE=AP&SECTION=HOME, with only the file name changing. 7 of the 12 entries pass true;
        // Politics, Technology, Health, Science and Strange use the three-argument form.
        List<FeedEntry> seedUrls = new ArrayList<>();
        seedUrls.add(new FeedEntry(this, "Top News", "http://hosted.ap.org/lineups/TOPHEADS.rss?SITE=AP&SECTION=HOME", true));
        seedUrls.add(new FeedEntry(this, "U.S. National", "http://hosted.ap.org/lineups/USHEADS.rss?SITE=AP&SECTION=HOME", true));
        seedUrls.add(new FeedEntry(this, "World", "http://hosted.ap.org/lineups/WORLDHEADS.rss?SITE=AP&SECTION=HOME", true));
        seedUrls.add(new FeedEntry(this, "Politics", "http://hosted.ap.org/lineups/POLITICSHEADS.rss?SITE=AP&SECTION=HOME"));
        seedUrls.add(new FeedEntry(this, "Washington", "http://hosted.ap.org/lineups/WASHINGTONHEADS.rss?SITE=AP&SECTION=HOME", true));
        seedUrls.add(new FeedEntry(this, "Business", "http://hosted.ap.org/lineups/BUSINESSHEADS.rss?SITE=AP&SECTION=HOME", true));
        seedUrls.add(new FeedEntry(this, "Technology", "http://hosted.ap.org/lineups/TECHHEADS.rss?SITE=AP&SECTION=HOME"));
        seedUrls.add(new FeedEntry(this, "Sports", "http://hosted.ap.org/lineups/SPORTSHEADS.rss?SITE=AP&SECTION=HOME", true));
        seedUrls.add(new FeedEntry(this, "Entertainment", "http://hosted.ap.org/lineups/ENTERTAINMENT.rss?SITE=AP&SECTION=HOME", true));
        seedUrls.add(new FeedEntry(this, "Health", "http://hosted.ap.org/lineups/HEALTHHEADS.rss?SITE=AP&SECTION=HOME"));
        seedUrls.add(new FeedEntry(this, "Science", "http://hosted.ap.org/lineups/SCIENCEHEADS.rss?SITE=AP&SECTION=HOME"));
        seedUrls.add(new FeedEntry(this, "Strange", "http://hosted.ap.org/lineups/STRANGEHEADS.rss?SITE=AP&SECTION=HOME"));
        return seedUrls;
    }

    @Override
    protected String[] getExcludedUrlParts() {
        // The one entry is a whole host name, different from hosted.ap.org, which serves all the
        // seed feeds above.
        return new String[]{
                "bigstory.ap.org"
        };
    }
}
