package com.torririo.app.article;

import com.torririo.app.model.Size;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.ixsator.nodes.e;
import org.ixsator.nodes.i;
import org.a.d.f;

public class AbArticleParser extends ArticleParser {
    public AbArticleParser(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Layout used when the page has no abArticleMain. It starts a new builder with its own title.
     */
    private ArticleBuilder parseAbArticle(e doc) {
        i body;
        ArticleBuilder builder = new ArticleBuilder(this);
        builder.setTitle(extractTitle(doc, "", 0));
        i article = selectFirst(doc, "div[class=abArticle]");
        if (article != null) {
            builder.setSummary(selectText(article, "h1"));
            String date = selectText(article, "time");
            f content = new f();
            i column = selectFirst(article, "div[class^=article-column]");
            i group = selectFirst(column, "div[class^=_]");
            // keep only paragraphs and subheadings; a page without the group has none
            Iterator it = (group != null ? group.o() : new f()).iterator();
            while (it.hasNext()) {
                i element = (i) it.next();
                // Each p and h2 is kept as a separate element, in document order, so each is
                // passed to addMediumText on its own.
                if (element.i().equals("p")) {
                    body = element;
                    content.a(body);
                } else {
                    if (!element.i().equals("h2")) {
                        continue;
                    }
                    body = element;
                    content.a(body);
                }
            }
            // The date is added only when at least one p or h2 was found. A page without body
            // elements yields only title and summary.
            if (!content.isEmpty()) {
                // Passing an empty list runs the cleanup with no extra selectors.
                cleanElements(content, new ArrayList());
                if (!date.isEmpty()) {
                    builder.addSmallText(date);
                }
                Iterator it2 = content.iterator();
                while (it2.hasNext()) {
                    i element2 = (i) it2.next();
                    builder.addMediumText(element2.y());
                }
            }
        }
        return builder;
    }

    @Override
    protected ArticleBuilder parseDocument(e doc) {
        ArticleBuilder builder = new ArticleBuilder(this);
        builder.setTitle(extractTitle(doc, "|", 0));
        i mainArticle = selectFirst(doc, "div[id=abArticleMain]");
        // The fallback replaces the whole builder, so the title read above with "|" is discarded.
        if (mainArticle == null) {
            builder = parseAbArticle(doc);
        } else {
            builder.setSummary(selectText(mainArticle, "h1"));
            List garbage = new ArrayList();
            garbage.add("aside");
            garbage.add("[class*=abInlineBodyLink]");
            garbage.add("div[class^=abRight]");
            // The garbage is stripped from the whole main article before any field is read. It is
            // then applied again to the collected elements.
            cleanElement(mainArticle, garbage);
            String date = selectText(mainArticle, "time");
            i lead = selectFirst(mainArticle, "div[class=abLeadText]");
            i body = selectFirst(mainArticle, "div[class^=abBodyText]");
            i byline = selectFirst(mainArticle, "address[class^=abByline]");
            i buy = selectFirst(mainArticle, "div[class*=abPlusBuyButtonsBox]");
            f content = new f();
            if (lead != null) {
                content.a(lead);
            }
            if (body != null) {
                content.a(body);
            }
            if (byline != null) {
                content.a(byline);
            }
            if (buy != null) {
                content.a(buy);
            }
            cleanElements(content, garbage);
            if (!date.isEmpty()) {
                builder.addSmallText(date);
            }
            if (lead != null) {
                builder.addBoldText(lead.y());
            }
            if (body != null) {
                builder.addMediumText(body.y());
            }
            if (byline != null) {
                builder.addSmallText(byline.y());
            }
            if (buy != null) {
                builder.addMediumText(buy.y());
            }
        }
        return builder;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String cleanText) {
        // These prefixes have no colon where the variants differ, so "seockså" and "läsockså"
        // match any longer ending. "kampanj:" needs the colon.
        if (cleanText.startsWith("kampanj:") || cleanText.startsWith("seockså") || cleanText.startsWith("läsockså")) {
            return new Fragment(this);
        }
        return new Fragment(this, text, size);
    }
}
