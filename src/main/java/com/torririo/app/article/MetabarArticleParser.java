/*
 * Parses pages whose content sits in an article element into an ArticleBuilder: h1 as summary,
 * author and time joined on one small line, and the body as medium text. The body is searched
 * under three selectors in turn. When none matches, the canonical link from the page head is used
 * instead, to add a labelled link for video or picture-gallery pages.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MetabarArticleParser extends ArticleParser {
    public MetabarArticleParser(String url) {
        super(url);
    }

    @Override
    protected ArticleBuilder parseDocument(Document document) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);
        articleBuilder.setTitle(extractTitle(document, "", 0));

        Element content = selectFirst(document, "article");
        if (content != null) {
            articleBuilder.setSummary(selectText(content, "h1"));

            // <span class="asset-metabar-author">
            String author = selectText(content, "[class^=asset-metabar-author]");
            // <span class="asset-metabar-time">
            String datetime = selectText(content, "[class^=asset-metabar-time]");
            // Tried in order: itemprop articleBody, a div whose class starts with content, then
            // storyParagraphContainer; the first match wins.
            Element body = selectFirst(content, "div[itemprop=articleBody]");
            if (body == null) {
                // <div class="content...">
                body = selectFirst(content, "div[class^=content]");
            }
            if (body == null) {
                // <div id="storyParagraphContainer"
                body = selectFirst(content, "div[id=storyParagraphContainer]");
            }
            // without a body, fall back to the canonical link of the page
            String canonical = "";
            // The canonical link is only read when no body was found, so pages with a body never
            // get the link block.
            if (body == null) {
                Element head = selectFirst(document, "head");
                Element v = selectFirst(head, "link[rel=canonical]");
                if (v != null) {
                    canonical = v.attr("href");
                }
            }

            List<String> selectors = new ArrayList<String>();
            selectors.add("div[class^=article-print-url]");
            selectors.add("div[class^=galleries]");
            selectors.add("div[class^=story-asset]");
            cleanElement(body, selectors);

            // add authors
            String authors = "";
            // Author and time are joined with ", ", leaving out empty parts.
            if (author.length() > 0) {
                authors += author;
            }
            if (datetime.length() > 0) {
                if (authors.length() > 0) {
                    authors += ", ";
                }
                authors += datetime;
            }
            if (!authors.isEmpty()) {
                articleBuilder.addSmallText(authors);
            }
            if (body != null) {
                articleBuilder.addMediumText(body.html());
            }
            // Only canonical links containing /videos/ or /picture-gallery/ produce output; other
            // paths add nothing. The canonical href serves as both link target and link text.
            if (canonical.length() > 0) {
                String text = "";
                if (canonical.contains("/videos/"))
                    text = "Video:";
                else if (canonical.contains("/picture-gallery/"))
                    text = "Picture gallery:";
                if (text.length() > 0) {
                    text += "<br><a href=\"" + canonical + "\">" + canonical + "</a>";
                    articleBuilder.addMediumText(text);
                }
            }
        }
        return articleBuilder;
    }
}
