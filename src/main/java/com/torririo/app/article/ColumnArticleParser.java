/*
 * Parses pages built around a main column div, reading heading, date, video marker, preamble, body
 * and byline from it. The title is left empty. Parts are added in a fixed order: date, a plain
 * "Video" marker when a video wrapper exists, bold lead, body, then byline. createBlock drops
 * read-also lines.
 */
package com.torririo.app.article;

import com.torririo.app.model.Size;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ColumnArticleParser extends ArticleParser {
    public ColumnArticleParser(String baseUrl) {
        super(baseUrl);
    }

    @Override
    protected ArticleBuilder parseDocument(Document doc) {
        ArticleBuilder builder = new ArticleBuilder(this);
        builder.setTitle("");
        Element mainColumn = selectFirst(doc, "div[class=column mainColumn]");
        if (mainColumn != null) {
            Element head = selectFirst(mainColumn, "h1");
            if (head != null) {
                // Spans inside the h1 are cleaned out first so that only the remaining heading
                // text becomes the summary.
                List garbage = new ArrayList();
                garbage.add("span");
                cleanElement(head, garbage);
                builder.setSummary(head.text());
            }
            String date = selectText(mainColumn, "span[class=published]");
            // Only the presence of the wrapper matters; its content is not read.
            String video = selectFirst(mainColumn, "div[class=videoClipWrapper]") == null ? "" : "Video";
            String lead = selectText(mainColumn, "div[id=articlePreamble]");
            Element body = selectFirst(mainColumn, "div[class^=body]");
            String byline = "";
            // When name spans exist, their texts are joined with <br />, which addText later
            // splits into separate small lines. For example, spans "A" and "B" give "A<br />B" and
            // two segments. Otherwise the whole div's text is a single line.
            Element div = selectFirst(mainColumn, "div[class=byline]");
            if (div != null) {
                Elements bylineElements = selectElements(div, "span[class^=name]");
                if (bylineElements.isEmpty()) {
                    byline = div.text();
                } else {
                    Iterator it = bylineElements.iterator();
                    while (it.hasNext()) {
                        Element span = (Element) it.next();
                        if (!byline.isEmpty()) {
                            byline = byline + "<br />";
                        }
                        byline = byline + span.text();
                    }
                }
            }
            // The body goes through the one-argument cleaning overload, with no extra selectors.
            if (body != null) {
                cleanElement(body);
            }
            if (!date.isEmpty()) {
                builder.addSmallText(date);
            }
            if (!video.isEmpty()) {
                builder.addMediumText(video);
            }
            if (!lead.isEmpty()) {
                builder.addBoldText(lead);
            }
            if (body != null) {
                builder.addMediumText(body.html());
            }
            if (!byline.isEmpty()) {
                builder.addSmallText(byline);
            }
        }
        return builder;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String cleanText) {
        if (cleanText.startsWith("läsockså:")) {
            return new Fragment(this);
        }
        return new Fragment(this, text, size);
    }
}
