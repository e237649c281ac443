/*
 * Parses two generations of a standard article layout, finding the container, date, lead, body and
 * byline by trying an older selector and then a newer one. The lead, body, byline block and any
 * plus-login or buy links are cleaned together with a long list of ad, photo, toolbar and add-on
 * selectors, then added in order. createBlock drops read-more lines.
 */
package com.torririo.app.article;

import com.torririo.app.model.Size;
import java.util.ArrayList;
import java.util.List;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StandardArticleParser extends ArticleParser {
    public StandardArticleParser(String baseUrl) {
        super(baseUrl);
    }

    @Override
    protected ArticleBuilder parseDocument(Document doc) {
        ArticleBuilder builder = new ArticleBuilder(this);
        String title = extractTitle(doc, " - ", 0);
        builder.setTitle(title);
        Element article = selectFirst(doc, "div[id=article-content]");
        // When neither container selector matches, the builder is returned with only the title
        // set: no summary and no segments.
        if (article == null) {
            article = selectFirst(doc, "article[class^=article]");
            if (article == null) {
                return builder;
            }
        }
        builder.setSummary(selectText(article, "h1"));
        String date = selectText(article, "p[class^=article-published-date]");
        if (date.isEmpty()) {
            date = selectText(article, "time[class=article__datetime]");
        }
        Element lead = selectFirst(article, "[class^=article-preamble-txt]");
        if (lead == null) {
            lead = selectFirst(article, "[class$=article__lead]");
        }
        Element body = selectFirst(article, "div[id=contentBody]");
        if (body == null) {
            body = selectFirst(article, "div[class=article__body-content]");
        }
        // A byline div is preferred; failing that, the author heading text is used; only if that
        // text is empty is the byline body div tried. At output time, temp wins over the text
        // byline.
        String byline = "";
        Element temp = selectFirst(article, "div[class^=article-byline]");
        if (temp == null) {
            byline = selectText(article, "h6[class=byline__author]");
            if (byline.isEmpty()) {
                temp = selectFirst(article, "div[class=byline__body]");
            }
        }
        // The login and buy links are later added with outerHtml, so the anchor tags and their
        // targets stay in the text.
        Element login = selectFirst(article, "a[id*=PlusLogin]");
        Element buy = selectFirst(article, "a[id*=PlusBuy]");
        Elements content = new Elements();
        if (lead != null) {
            content.add(lead);
        }
        if (body != null) {
            content.add(body);
        }
        if (temp != null) {
            content.add(temp);
        }
        if (login != null) {
            content.add(login);
        }
        if (buy != null) {
            content.add(buy);
        }
        List garbage = new ArrayList();
        garbage.add("object");
        garbage.add("div[id^=article-readers]");
        garbage.add("div[id=hook]");
        garbage.add("div[id=imageMediaPanel]");
        garbage.add("div[id=flash-area]");
        garbage.add("div[id=photo-multi]");
        garbage.add("div[class^=ad]");
        garbage.add("div[class=article-addons]");
        garbage.add("div[class^=article-readmore]");
        garbage.add("div[class=articlevideo]");
        garbage.add("div[class=block]");
        garbage.add("div[class^=box-advert]");
        garbage.add("div[class^=btn-follow]");
        garbage.add("div[class=content-wrap]");
        garbage.add("div[class=paragraph-review]");
        garbage.add("div[class^=photo]");
        garbage.add("div[class=recommend]");
        garbage.add("p[class*=preamble-hiden]");
        garbage.add("ul[class=box-toolbox]");
        garbage.add("ul[class=test-print]");
        // All picked parts are cleaned in one call before any of them is added, so the output uses
        // the cleaned markup.
        cleanElements(content, garbage);
        if (date.length() > 0) {
            builder.addSmallText(date);
        }
        if (lead != null) {
            builder.addBoldText(lead.html());
        }
        if (body != null) {
            builder.addMediumText(body.html());
        }
        if (temp != null) {
            builder.addSmallText(temp.html());
        } else if (byline.length() > 0) {
            builder.addSmallText(byline);
        }
        if (login != null) {
            builder.addMediumText(login.outerHtml());
        }
        if (buy != null) {
            builder.addMediumText(buy.outerHtml());
        }
        return builder;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String cleanText) {
        if (cleanText.startsWith("läsmer:")) {
            return new Fragment(this);
        }
        return new Fragment(this, text, size);
    }
}
