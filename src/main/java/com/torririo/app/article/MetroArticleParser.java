/*
 * Parses pages with an article-main-area container. The summary comes from the h1, followed by an
 * updated date, a subtitle shown in bold, a body found by a three-step fallback, and an author
 * from itemprop or byline. An author equal to one fixed string is blanked so that no byline is
 * shown for it. createBlock drops read-more lines that begin with a pointer character.
 */
package com.torririo.app.article;

import com.torririo.app.model.Size;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MetroArticleParser extends ArticleParser {
    public MetroArticleParser(String baseUrl) {
        super(baseUrl);
    }

    @Override
    protected ArticleBuilder parseDocument(Document doc) {
        ArticleBuilder builder = new ArticleBuilder(this);
        builder.setTitle("");
        Element article = selectFirst(doc, "div[class=article-main-area]");
        if (article != null) {
            builder.setSummary(selectText(article, "h1"));
            String datetime = selectText(article, "div[class=updated-date-text]");
            String subtitle = selectText(article, "[class=subtitle]");
            Element body = selectFirst(article, "div[class=article-body]");
            // Body fallback: article body, then fact-related box, then generic HTML component; the
            // first one found is used.
            if (body == null) {
                body = selectFirst(article, "div[class=fact-related-box]");
            }
            if (body == null) {
                body = selectFirst(article, "div[class=html-component]");
            }
            String author = selectText(article, "div[itemprop=author]");
            if (author.isEmpty()) {
                author = selectText(article, "div[class=byline]");
            }
            // The exact comparison blanks only a byline of precisely this value; longer names
            // containing it are kept.
            if (author.equals("Metro")) {
                author = "";
            }
            if (body != null) {
                List garbage = new ArrayList();
                garbage.add("div[class^=image-component]");
                cleanElement(body, garbage);
            }
            // Module titles inside the body are cleaned one by one, after image components have
            // been cleaned out.
            if (body != null) {
                Iterator it = body.select("div[class*=module-title]").iterator();
                while (it.hasNext()) {
                    Element module = (Element) it.next();
                    cleanElement(module);
                }
            }
            if (!datetime.isEmpty()) {
                builder.addSmallText(datetime);
            }
            if (!subtitle.isEmpty()) {
                builder.addBoldText(subtitle);
            }
            if (body != null) {
                builder.addMediumText(body.html());
            }
            if (!author.isEmpty()) {
                builder.addSmallText(author);
            }
        }
        return builder;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String cleanText) {
        // The prefix is a pointer character followed by the spaceless read-more label, matched
        // against the lowercased line.
        if (cleanText.startsWith("\u25bal\u00e4smer:")) {
            return new Fragment(this);
        }
        return new Fragment(this, text, size);
    }
}
