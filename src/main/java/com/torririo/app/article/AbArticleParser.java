/*
 * Parses article pages of one layout into an ArticleBuilder. It tries a main-article container
 * first and falls back to a second layout when that container is missing. Both paths take the
 * summary from the first h1, run the inherited cleaning helpers, then add the date as small text
 * followed by the content blocks in page order. createBlock is the per-line filter that
 * ArticleBuilder calls back into while it splits that text, and here it drops lines that begin
 * with promotional or cross-link prefixes.
 */
package com.torririo.app.article;

import com.torririo.app.model.Size;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AbArticleParser extends ArticleParser {
    public AbArticleParser(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Fallback for pages without the main container. It walks the direct children of the first
     * underscore-prefixed div inside the article column and keeps only p and h2 elements, in
     * document order. Each kept element is passed to its own addMediumText call, so each one is
     * split and filtered on its own.
     */
    private ArticleBuilder parseAbArticle(Document doc) {
        Element body;
        ArticleBuilder builder = new ArticleBuilder(this);
        // parseDocument returns this builder in place of its own, so the title set here is the one
        // the caller gets.
        builder.setTitle(extractTitle(doc, "", 0));
        Element article = selectFirst(doc, "div[class=abArticle]");
        if (article != null) {
            builder.setSummary(selectText(article, "h1"));
            String date = selectText(article, "time");
            Elements content = new Elements();
            Element column = selectFirst(article, "div[class^=article-column]");
            Element group = selectFirst(column, "div[class^=_]");
            // keep only paragraphs and subheadings; a page without the group has none
            Iterator it = (group != null ? group.children() : new Elements()).iterator();
            while (it.hasNext()) {
                Element element = (Element) it.next();
                if (element.tagName().equals("p")) {
                    body = element;
                    content.add(body);
                } else {
                    if (!element.tagName().equals("h2")) {
                        continue;
                    }
                    body = element;
                    content.add(body);
                }
            }
            // The date is only added when at least one paragraph or subheading was found, so a
            // page with a date but no body yields no segments.
            if (!content.isEmpty()) {
                // An empty selector list is passed here, unlike the main path, which passes its
                // garbage list.
                cleanElements(content, new ArrayList());
                if (!date.isEmpty()) {
                    builder.addSmallText(date);
                }
                Iterator it2 = content.iterator();
                while (it2.hasNext()) {
                    Element element2 = (Element) it2.next();
                    builder.addMediumText(element2.html());
                }
            }
        }
        return builder;
    }

    @Override
    protected ArticleBuilder parseDocument(Document doc) {
        ArticleBuilder builder = new ArticleBuilder(this);
        builder.setTitle(extractTitle(doc, "|", 0));
        // Whether this id is present decides the layout; without it, the whole parse, title
        // included, is redone by parseAbArticle.
        Element mainArticle = selectFirst(doc, "div[id=abArticleMain]");
        if (mainArticle == null) {
            builder = parseAbArticle(doc);
        } else {
            builder.setSummary(selectText(mainArticle, "h1"));
            // Selectors for asides, inline body links and right-hand columns. They are applied to
            // the main container before the date and blocks are read, and passed again when the
            // picked blocks are cleaned.
            List garbage = new ArrayList();
            garbage.add("aside");
            garbage.add("[class*=abInlineBodyLink]");
            garbage.add("div[class^=abRight]");
            cleanElement(mainArticle, garbage);
            String date = selectText(mainArticle, "time");
            Element lead = selectFirst(mainArticle, "div[class=abLeadText]");
            Element body = selectFirst(mainArticle, "div[class^=abBodyText]");
            Element byline = selectFirst(mainArticle, "address[class^=abByline]");
            Element buy = selectFirst(mainArticle, "div[class*=abPlusBuyButtonsBox]");
            Elements content = new Elements();
            if (lead != null) {
                content.add(lead);
            }
            if (body != null) {
                content.add(body);
            }
            if (byline != null) {
                content.add(byline);
            }
            if (buy != null) {
                content.add(buy);
            }
            cleanElements(content, garbage);
            if (!date.isEmpty()) {
                builder.addSmallText(date);
            }
            // Output order is date, lead in bold, body, byline as small text, then the buy box as
            // medium text; any part that was not found is skipped.
            if (lead != null) {
                builder.addBoldText(lead.html());
            }
            if (body != null) {
                builder.addMediumText(body.html());
            }
            if (byline != null) {
                builder.addSmallText(byline.html());
            }
            if (buy != null) {
                builder.addMediumText(buy.html());
            }
        }
        return builder;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String cleanText) {
        // cleanText is the lowercased, tag-stripped line from ArticleBuilder, which is why these
        // prefixes contain no spaces. A matching line gets the rejecting Fragment and is dropped.
        if (cleanText.startsWith("kampanj:") || cleanText.startsWith("seockså") || cleanText.startsWith("läsockså")) {
            return new Fragment(this);
        }
        return new Fragment(this, text, size);
    }
}
