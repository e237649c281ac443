/*
 * Parses article pages from a family of b-page layouts. It tries several container selectors in
 * turn until one matches, then tries lead, author, body and date selectors, each in a fixed
 * fallback order. The chosen parts are cleaned of images, widgets, photos and author lists, then
 * fed to ArticleBuilder as date, bold lead, body and author text. createBlock filters the
 * resulting lines, dropping read-more and read-also lines and a follow-us line that mentions a
 * social page and the articles phrase.
 */
package com.torririo.app.article;

import com.torririo.app.model.Size;
import java.util.ArrayList;
import java.util.List;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BPageArticleParser extends ArticleParser {
    public BPageArticleParser(String baseUrl) {
        super(baseUrl);
    }

    @Override
    protected ArticleBuilder parseDocument(Document doc) {
        String date;
        ArticleBuilder builder = new ArticleBuilder(this);
        builder.setTitle(extractTitle(doc, "|", 0));
        // Container fallbacks are the standard article div, the long-read container, the quiz,
        // then any article element, and the first non-empty match wins. Every element matched by
        // that selector is kept, so later selections search all of them.
        Elements article = doc.select("div[class^=b-page b-page_article]");
        if (article.isEmpty()) {
            article = doc.select("div[class=b-long-read_container]");
        }
        if (article.isEmpty()) {
            article = doc.select("div[class=b-quiz]");
        }
        if (article.isEmpty()) {
            article = doc.select("article");
        }
        if (!article.isEmpty()) {
            builder.setSummary(selectText(article, "h1"));
            // The lead preamble is taken from the first of three class patterns that matches, and
            // stays null when none do.
            Element lead = null;
            if (0 == 0) {
                lead = selectFirst(article, "div[class*=article__preamble]");
            }
            if (lead == null) {
                lead = selectFirst(article, "div[class*=article-preamble]");
            }
            if (lead == null) {
                lead = selectFirst(article, "div[class*=b-long-read_preamble]");
            }
            // temp holds the author block, found by the same first-match fallback across author
            // info, author text and a name table cell.
            Element temp = null;
            if (0 == 0) {
                temp = selectFirst(article, "div[class*=author__info]");
            }
            if (temp == null) {
                temp = selectFirst(article, "div[class=author__text]");
            }
            if (temp == null) {
                temp = selectFirst(article, "td[class=tdName]");
            }
            List garbage = new ArrayList();
            garbage.add("div[class*=b-text_article-preamble]");
            garbage.add("div[class^=image]");
            garbage.add("div[class^=widget-zone]");
            garbage.add("ul[class^=b-article__author]");
            garbage.add("[class*=b-photo]");
            // Cleaning runs after the lead and author are located but before the body and date are
            // selected.
            cleanElements(article, garbage);
            // The body fallback chain is article body, article-body, b-text article, long-read
            // content, then quiz content. The first non-empty result wins, and content.html()
            // joins all of its matches into one text.
            Elements content = new Elements();
            if (content.isEmpty()) {
                content = article.select("div[class*=article__body]");
            }
            if (content.isEmpty()) {
                content = article.select("div[class*=article-body]");
            }
            if (content.isEmpty()) {
                content = article.select("div[class*=b-text_article]");
            }
            if (content.isEmpty()) {
                content = article.select("div[class=b-long-read_content]");
            }
            if (content.isEmpty()) {
                content = article.select("div[class=b-quiz__content]");
            }
            // The date fallback is the publishing-info span, then the published-date span, then a
            // div whose class ends with publish-date; an empty result means no date line.
            String publishedDate = "";
            if ("".isEmpty()) {
                publishedDate = selectText(article, "span[class=b-article-publishing-info__published]");
            }
            if (publishedDate.isEmpty()) {
                publishedDate = selectText(article, "span[class=published-date]");
            }
            if (publishedDate.isEmpty()) {
                date = selectText(article, "div[class$=publish-date]");
            } else {
                date = publishedDate;
            }
            if (!date.isEmpty()) {
                builder.addSmallText(date);
            }
            if (lead != null) {
                builder.addBoldText(lead.html());
            }
            if (content.size() > 0) {
                builder.addMediumText(content.html());
            }
            if (temp != null) {
                builder.addSmallText(temp.html());
            }
        }
        return builder;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String cleanText) {
        // Matches against the spaceless lowercase line. A line is dropped when it begins with a
        // read-more or read-also label, or when it begins with "följ" and contains both of the
        // other two phrases.
        if (cleanText.startsWith("läsmer:") || cleanText.startsWith("läsockså:") || (cleanText.startsWith("följ") && cleanText.contains("påfacebook") && cleanText.contains("våraartiklar"))) {
            return new Fragment(this);
        }
        return new Fragment(this, text, size);
    }
}
