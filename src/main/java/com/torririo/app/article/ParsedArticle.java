/*
 * Holds the public result of a parse: title, lead and ordered segments, all starting empty.
 * hasContent reports whether at least one segment exists.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class ParsedArticle {
    final ArticleParser parser;
    public String title;
    public String lead;
    public List<com.torririo.app.model.Segment> paragraphs;

    public ParsedArticle(ArticleParser articleParser) {
        this.parser = articleParser;
        this.title = "";
        this.lead = "";
        this.paragraphs = new ArrayList();
    }

    public boolean hasContent() {
        return !this.paragraphs.isEmpty();
    }
}
