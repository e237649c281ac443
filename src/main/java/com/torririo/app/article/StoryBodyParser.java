/*
 * Parses story pages whose content sits in a story-body div or a main content wrapper. It first
 * reads the summary, byline, byline title, timestamp and introduction. It then cleans the
 * container with a garbage list that includes those same selectors plus many media, sharing and
 * related blocks. Output is byline, timestamp, bold introduction, then the whole cleaned container
 * as medium text.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class StoryBodyParser extends ArticleParser {
    public StoryBodyParser(String url) {
        super(url);
    }

    @Override
    protected ArticleBuilder parseDocument(Document doc) {
        ArticleBuilder builder = new ArticleBuilder(this);
        String title = extractTitle(doc, " - ", 0);
        builder.setTitle(title);
        Element temp = selectFirst(doc, "div[class^=story-body]");
        if (temp == null) {
            temp = selectFirst(doc, "div[class=main_content_wrapper]");
        }
        if (temp != null) {
            // Falls back to an h2 whose class ends with title when the container has no h1 text.
            String summary = selectText(temp, "h1");
            if (summary.isEmpty()) {
                summary = selectText(temp, "h2[class$=title]");
            }
            builder.setSummary(summary);
            String byline = selectText(temp, "[class=byline__name]");
            String bylineTitle = selectText(temp, "[class=byline__title]");
            String timestamp = selectText(temp, "div[class^=date]");
            if (timestamp.isEmpty()) {
                timestamp = selectText(temp, "[class*=timestamp]");
            }
            String preamble = selectText(temp, "p[class$=introduction]");
            List garbage = new ArrayList();
            garbage.add("h2[class$=title]");
            garbage.add("[class^=byline]");
            garbage.add("p[class$=introduction]");
            garbage.add("[class=aside]");
            garbage.add("[class*=mini-info-list]");
            garbage.add("[class*=timestamp]");
            garbage.add("aside");
            garbage.add("figure");
            garbage.add("[class*=image]");
            garbage.add("[class*=video]");
            garbage.add("[class*=adsense]");
            garbage.add("[class^=data-table]");
            garbage.add("[class^=share]");
            garbage.add("[class^=related]");
            garbage.add("[class=story]");
            garbage.add("[class=topic]");
            garbage.add("div[id=also-related-links]");
            garbage.add("div[id^=ns_facewall]");
            garbage.add("div[id$=comments]");
            garbage.add("div[role=complementary]");
            // The garbage list names the same byline, introduction and timestamp selectors that
            // were read above, so those reads are done before this call.
            cleanElement(temp, garbage);
            // A name alone gives the name, a title alone gives the title, and both give "name,
            // title"; for example "A" and "Reporter" become "A, Reporter".
            if (byline.isEmpty()) {
                byline = byline + bylineTitle;
            } else if (!bylineTitle.isEmpty()) {
                byline = byline + ", " + bylineTitle;
            }
            if (!byline.isEmpty()) {
                builder.addSmallText(byline);
            }
            if (timestamp.length() > 0) {
                builder.addSmallText(timestamp);
            }
            if (preamble.length() > 0) {
                builder.addBoldText(preamble);
            }
            // The whole cleaned container is added rather than selected paragraphs, so everything
            // cleaning left in it becomes body lines.
            builder.addMediumText(temp.html());
        }
        return builder;
    }
}
