package com.torririo.app.util;

import com.torririo.app.Global;
import com.torririo.app.model.Article;
import com.torririo.app.model.Segment;
import com.torririo.app.model.Size;
import com.torririo.app.region.SourceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArticleText
{
    /**
     * Takes at most count leading entries from the article's highlight offsets and sorts them
     * ascending. For offsets [9, 2, 5, 7] and count 3, it returns [2, 5, 9]. A count of zero or
     * less returns an empty list without reading the offsets.
     */
    public static List takeSortedIds(Article article, int count) {
        List sortedIds = new ArrayList();
        if (count > 0) {
            int[] ids = article.getHighlightOffsets();
            int numIds = Math.min(count, ids.length);
            for (int index = 0; index < numIds; index++) {
                sortedIds.add(ids[index]); }
            Collections.sort(sortedIds);
        }

        return sortedIds;
    }

    /**
     * Builds the segment list for a text mode. In ALL_TEXT it first adds the source name, or an
     * empty string for an invalid config, then the title for every mode except the summarizing
     * one, then the article segments. SMALL segments are kept only in ALL_TEXT.
     */
    public static List<Segment> getParagraphs(Article article, TextMode mode) {
        List<Segment> paragraphs = new ArrayList<>();
        if (mode == TextMode.ALL_TEXT) {
            SourceConfig source = Global.getSourceInfoByLink(article.getSource());
            paragraphs.add(new Segment(source.isValid() ? source.getName() : "", Size.SMALL)); }
        if (mode != TextMode.FOR_SUMMARIZING_WITH_FRIENDLY_READER) {
            paragraphs.add(new Segment(article.getDisplayTitle(), Size.LARGE)); }
        for (Segment p : article.getSegments()) {
            if (p.size != Size.SMALL || mode == TextMode.ALL_TEXT) {
                paragraphs.add(p); }}

        return paragraphs;
    }

    /**
     * The blank-line separator is added only once some text has been gathered, so a leading
     * segment that is empty adds no blank lines at the start.
     */
    public static String joinParagraphs(Article article, TextMode mode) {
        String articleText = "";
        for (Segment segment : getParagraphs(article, mode))
        {
            if (!articleText.isEmpty()) {
                articleText += "\n\n"; }

            articleText += HtmlText.stripHtml(segment.text);
        }

        return articleText;
    }
}
