/*
 * Parses pages with an article element, a Deck lead and one or more Body divs. It also detects
 * embedded audio and video frames, a paywall box and a live-blog embed. The links and notices for
 * these are sized by whether any body HTML exists, so a page with no body still shows something to
 * open. createBlock drops a line that reads only the loading placeholder.
 */
package com.torririo.app.article;

import com.torririo.app.model.Size;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LiveReportParser extends ArticleParser {
    public LiveReportParser(String baseUrl) {
        super(baseUrl);
    }

    @Override
    protected ArticleBuilder parseDocument(Document doc) {
        ArticleBuilder builder = new ArticleBuilder(this);
        builder.setTitle("");
        Element article = selectFirst(doc, "article");
        if (article != null) {
            builder.setSummary(selectText(article, "h1"));
            String date = selectText(article, "time");
            Element deck = selectFirst(article, "div[class=Deck]");
            Elements body = selectElements(article, "div[class=Body]");
            // The embeds, paywall and live flags are read from the bodies before cleaning runs,
            // and only their src values or presence are kept.
            Element soundcloud = selectFirst(body, "iframe[src*=soundcloud.com]");
            String soLink = soundcloud == null ? "" : soundcloud.attr("src");
            Element video = selectFirst(body, "iframe[src*=/video/]");
            String videoLink = video == null ? "" : video.attr("src");
            boolean premium = selectFirst(body, "div[class*=ArticlePaywall]") != null;
            boolean live = selectFirst(body, "div[class=scrbbl-embed]") != null;
            String byline = selectText(article, "a[class=ArticleLayout-byline-author-name]");
            Elements contents = new Elements();
            if (deck != null) {
                contents.add(deck);
            }
            // Body divs are added to contents one by one so that the deck and the bodies are
            // cleaned together in one cleanElements call.
            Iterator it = body.iterator();
            while (it.hasNext()) {
                contents.add((Element) it.next());
            }
            List garbage = new ArrayList();
            garbage.add("aside");
            garbage.add("figure");
            garbage.add("nav");
            garbage.add("a[class^=ExternalLink]");
            garbage.add("div[id^=Ad]");
            garbage.add("div[class^=Ad]");
            garbage.add("div[class^=Body-pull]");
            garbage.add("div[class*=extraColumn]");
            garbage.add("div[class*=footer]");
            garbage.add("div[data-svd-load=dom-ready]");
            cleanElements(contents, garbage);
            if (!date.isEmpty()) {
                builder.addSmallText(date);
            }
            // text is taken after cleaning, and its emptiness decides the link sizes below. With
            // no body each link is a medium line; otherwise it is a small line, placed before the
            // deck.
            String text = body.isEmpty() ? "" : body.html();
            if (soLink.length() > 0) {
                String link = "<a href=\"" + soLink + "\">Podd</a>";
                if (text.isEmpty()) {
                    builder.addMediumText(link);
                } else {
                    builder.addSmallText(link);
                }
            }
            if (videoLink.length() > 0) {
                String link = "<a href=\"" + videoLink + "\">Video</a>";
                if (text.isEmpty()) {
                    builder.addMediumText(link);
                } else {
                    builder.addSmallText(link);
                }
            }
            if (deck != null) {
                builder.addBoldText(deck.html());
            }
            // This is called even when text is empty; addText then returns at once, so nothing is
            // added.
            builder.addMediumText(text);
            // The subscriber notice appears only when a paywall box was seen and no body HTML
            // exists.
            if (premium && text.isEmpty()) {
                builder.addMediumText("<a href=\"amnews:TRY_BROWSER\">Denna artikel &auml;r en del av v&aring;r premiumjournalistik som endast g&aring;r att l&auml;sa som prenumerant</a>");
            }
            if (live) {
                if (text.isEmpty()) {
                    builder.addMediumText("<a href=\"amnews:TRY_BROWSER\">Liverapport</a>");
                } else {
                    builder.addSmallText("<a href=\"amnews:TRY_BROWSER\">Liverapport</a>");
                }
            }
            if (!byline.isEmpty()) {
                builder.addSmallText(byline);
            }
        }
        return builder;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String cleanText) {
        // Uses equals, not startsWith, so only a line that is exactly the loading text is dropped.
        if (cleanText.equals("laddar…")) {
            return new Fragment(this);
        }
        return new Fragment(this, text, size);
    }
}
