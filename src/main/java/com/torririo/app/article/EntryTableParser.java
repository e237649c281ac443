/*
 * Parses two page layouts. One keeps its content in the first table body, with headline,
 * timestamp, author, entry content and license link. The other is a story layout handled by
 * parseStories when the page has no tbody. Both set an empty title and feed ArticleBuilder small
 * meta lines around medium body text. createBlock keeps every line but turns a line that is
 * exactly three dashes into small text.
 */
package com.torririo.app.article;

import com.torririo.app.model.Size;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EntryTableParser extends ArticleParser {
    public EntryTableParser(String baseUrl) {
        super(baseUrl);
    }

    @Override
    protected ArticleBuilder parseDocument(Document doc) {
        ArticleBuilder builder;
        // Any tbody on the page selects the entry layout, even if it holds none of the classes
        // read below.
        Element table = selectFirst(doc, "tbody");
        if (table == null) {
            builder = parseStories(doc);
        } else {
            builder = new ArticleBuilder(this);
            builder.setTitle("");
            builder.setSummary(selectText(table, "[class=headline entry-title]"));
            String timestamp = selectText(table, "[class^=timestamp]");
            String author = selectText(table, "[class^=author]");
            Element temp = selectFirst(table, "[class=entry-content]");
            Element url = selectFirst(table, "a[rel=item-license]");
            cleanElement(temp);
            if (!timestamp.isEmpty()) {
                builder.addSmallText(timestamp);
            }
            if (!author.isEmpty()) {
                builder.addSmallText(author);
            }
            if (temp != null) {
                builder.addMediumText(temp.html());
            }
            // html() adds the link's inner markup rather than the anchor element itself.
            if (url != null) {
                builder.addSmallText(url.html());
            }
        }
        return builder;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String cleanText) {
        Size blockSize = size;
        // cleanText is compared whole, so only a line reading just "---" after stripping becomes
        // SMALL; that line is still kept.
        if (cleanText.equals("---")) {
            blockSize = Size.SMALL;
        }
        return new Fragment(this, text, blockSize);
    }

    protected ArticleBuilder parseStories(Document doc) {
        Element story;
        ArticleBuilder builder = new ArticleBuilder(this);
        builder.setTitle("");
        Element container = selectFirst(doc, "[class^=ap_story]");
        if (container != null) {
            builder.setSummary(selectText(container, "[class^=ap_head]"));
            String main = selectText(container, "[class=updated dtstamp]");
            String byline = selectText(container, "[class^=ap_by ap_by]");
            if (!byline.isEmpty()) {
                // The byline title is appended with no separator, and only when a byline name
                // exists.
                byline = byline + selectText(container, "[class^=ap_by_title ap_by_title]");
            }
            Elements paragraphs = selectElements(container, "[class^=ap_para ap_para]");
            String copyright = selectText(container, "[id=CopyrightLine]");
            cleanElements(paragraphs);
            if (!main.isEmpty()) {
                builder.addSmallText(main);
            }
            if (!byline.isEmpty()) {
                builder.addSmallText(byline);
            }
            for (Object item : paragraphs) {
                story = (Element) item;
                // Paragraphs whose text starts with three underscores are added as small text; all
                // others are added as medium text.
                if (story.text().startsWith("___")) {
                    builder.addSmallText(story.html());
                } else {
                    builder.addMediumText(story.html());
                }
            }
            if (!copyright.isEmpty()) {
                builder.addSmallText(copyright);
            }
        }
        return builder;
    }
}
