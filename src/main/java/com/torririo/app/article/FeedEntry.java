/*
 * Holds one feed item: the source it came from, its title, its link wrapped in an ArticleLink, and
 * whether it is paid, which the three-argument constructor sets to false.
 */
package com.torririo.app.article;

import com.torririo.app.util.ArticleLink;

public class FeedEntry {
    final SiteSource source;
    public String title;
    public ArticleLink link;
    public boolean paid;

    public FeedEntry(SiteSource source, String title, String link) {
        this.source = source;
        this.title  = title;
        this.link   = new ArticleLink(link);
        this.paid = false;
    }

    public FeedEntry(SiteSource source, String title, String link, boolean paid) {
        this.source = source;
        this.title  = title;
        this.link   = new ArticleLink(link);
        this.paid = paid;
    }
}
