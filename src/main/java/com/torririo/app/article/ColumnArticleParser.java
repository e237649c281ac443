package com.torririo.app.article;

import com.torririo.app.model.Size;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.ixsator.nodes.e;
import org.ixsator.nodes.i;
import org.a.d.f;

public class ColumnArticleParser extends ArticleParser {
    public ColumnArticleParser(String baseUrl) {
        super(baseUrl);
    }

    @Override
    protected ArticleBuilder parseDocument(e doc) {
        ArticleBuilder builder = new ArticleBuilder(this);
        builder.setTitle("");
        i mainColumn = selectFirst(doc, "div[class=column mainColumn]");
        if (mainColumn != null) {
            i head = selectFirst(mainColumn, "h1");
            if (head != null) {
                // Spans are removed from the h1 before its text is read, so their text stays out
                // of the summary.
                List garbage = new ArrayList();
                garbage.add("span");
                cleanElement(head, garbage);
                builder.setSummary(head.u());
            }
            String date = selectText(mainColumn, "span[class=published]");
            // Only the presence of a video is recorded. A plain "Video" line is added, with no
            // link.
            String video = selectFirst(mainColumn, "div[class=videoClipWrapper]") == null ? "" : "Video";
            String lead = selectText(mainColumn, "div[id=articlePreamble]");
            i body = selectFirst(mainColumn, "div[class^=body]");
            String byline = "";
            i div = selectFirst(mainColumn, "div[class=byline]");
            if (div != null) {
                // Several name spans are joined with "<br />", which addText splits again. For
                // example, spans "A" and "B" give "A<br />B", which becomes two small lines. With
                // no name spans, the whole byline div text is used.
                f bylineElements = selectElements(div, "span[class^=name]");
                if (bylineElements.isEmpty()) {
                    byline = div.u();
                } else {
                    Iterator it = bylineElements.iterator();
                    while (it.hasNext()) {
                        i span = (i) it.next();
                        if (!byline.isEmpty()) {
                            byline = byline + "<br />";
                        }
                        byline = byline + span.u();
                    }
                }
            }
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
                builder.addMediumText(body.y());
            }
            if (!byline.isEmpty()) {
                builder.addSmallText(byline);
            }
        }
        return builder;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String cleanText) {
        // "Läs också:" lines are dropped. The key has no spaces, hence "läsockså:".
        if (cleanText.startsWith("läsockså:")) {
            return new Fragment(this);
        }
        return new Fragment(this, text, size);
    }
}
