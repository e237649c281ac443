/*
 * Turns pages of one news layout into an ArticleBuilder of title, summary and sized text blocks.
 * parseDocument reads the article head and the articleContent block, strips noise from both, and
 * emits head, lead-in and body. When there is no articleContent block, it hands the whole document
 * to parseVideo instead. logMessage shortens titles and headings by cutting off a leading kicker
 * at known separators. createBlock filters the blocks later built from that HTML by their tag.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;
import com.torririo.app.model.Size;
import org.jsoup.select.Elements;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ArticleHeadParser extends ArticleParser {

    // order is important
    private static final String[] SEPARATORS = {
            " - ",
            ": ",
            "+++",
            "? ",
            "! ",
    };

    public ArticleHeadParser(String url) {
        super(url);
    }

    /**
     * Keeps the part after a separator only if it is at least 12 characters long and, except after
     * "+++", does not start with a lower-case letter; a separator at position 0 is ignored.
     * Example: "Berlin: New rules for tenants" has no " - ", then ": " at 6 leaves "New rules for
     * tenants" (21 characters), which is kept; no later separator occurs, so that is the result.
     */
    public static String logMessage(String title) {
        String text = title;
        for (String separator : SEPARATORS) {
            // test last occurrence
            int last = text.lastIndexOf(separator);
            if (last > 0) {
                int next = last + separator.length();
                if (next < text.length() &&
                    (separator.equals("+++") || !Character.isLowerCase(text.charAt(next)))) {
                    String check = text.substring(next);
                    text = check.length() < 12 ? text : check;
                    // Once the last occurrence passes the character check, the first occurrence is
                    // not tried, even when the remainder was too short and the text stayed
                    // unchanged.
                    continue;
                }
            }
            // test first occurrence
            int first = text.indexOf(separator);
            if (first>0) { // skip at position 0
                int next = first + separator.length();
                if (next < text.length() &&
                        (separator.equals("+++") || !Character.isLowerCase(text.charAt(next)))) {
                    String check = text.substring(next);
                    text = check.length() < 12 ? text : check;
                }
            }
        }
        return text.trim();
    }

    /**
     * Builds the article from the video layout. The h1 becomes the summary. Lead-in and author
     * blocks are picked out before removeNoiseFrom runs, whose selectors also match those classes.
     * A video link comes first: as medium text when both body and lead-in are null, as small text
     * otherwise.
     */
    private ArticleBuilder parseVideo(Document document) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);
        articleBuilder.setTitle(logMessage(extractTitle(document, " - ", 0)));
        Element content = selectFirst(document, "div[id=video]");

        if (content != null) {
            // summary
            articleBuilder.setSummary(selectText(content, "h1"));

            boolean hasVideo = selectFirst(content, "div[id=videoPlayer]") != null;

            Element body = selectFirst(content, "article[class^=video]");

            Element intro = selectFirst(body, "[class=leadIn]");
            Element footer = selectFirst(body, "[class=author]");
            removeNoiseFrom(body);

            if (hasVideo) {
                if (body == null && intro == null) {
                    articleBuilder.addMediumText("<a href=\"amnews:TRY_BROWSER\">Video</a>");
                } else {
                    articleBuilder.addSmallText("<a href=\"amnews:TRY_BROWSER\">Video</a>");
                }
            }
            if (intro != null) {
                // <div class="leadIn"
                articleBuilder.addBoldText(intro.html());
            }
            if (body != null) {
                articleBuilder.addMediumText(body.html());
            }
            if (footer != null) {
                // <div class="author"
                articleBuilder.addSmallText(footer.html());
            }
        }
        return articleBuilder;
    }

    private void removeNoise(Elements doc) {
        List<String> selectors = new ArrayList<String>();
        selectors.add("[class=leadIn]");
        selectors.add("[class=author]");
        // noise
        selectors.add("aside");
        selectors.add("dl");
        selectors.add("ins");
        selectors.add("[class^=actions]");
        selectors.add("[class=ads]");
        selectors.add("[class=clearfix]");
        selectors.add("[class^=media]");
        selectors.add("[class=navigation]");
        selectors.add("[class^=related]");
        selectors.add("[id^=likegate]");
        cleanElements(doc, selectors);
    }

    /**
     * Wraps the single element so removeNoise can run on it; a null element yields an empty list.
     */
    private void removeNoiseFrom(Element node) {
        Elements body = new Elements();
        if (node!=null) {
            body.add(node);
        }
        removeNoise(body);
    }

    @Override
    protected ArticleBuilder parseDocument(Document document) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);
        articleBuilder.setTitle(logMessage(extractTitle(document, " - ", 0)));

        // <div class="articleHead">
        Element head = selectFirst(document, "div[class=articleHead]");
        if (head != null) {
            articleBuilder.setSummary(logMessage(selectText(head, "h1")));
        }

        // <div class="articleContent" itemprop="articleContent">
        Element content = selectFirst(document, "div[class^=articleContent]");
        if (content == null) {
            // fall back to the video page layout
            articleBuilder = parseVideo(document);
        } else {
            // "<div class="leadIn" itemprop="alternativeHeadline">"
            Element intro = selectFirst(content, "[class=leadIn]");
            // The lead-in is looked up before noise removal because the selector list also matches
            // leadIn elements; the head is cleaned too, since its html is emitted as small text.
            Elements remove = new Elements();
            if (head != null) {
                remove.add(head);
            }
            if (content != null) {
                remove.add(content);
            }
            removeNoise(remove);

            if (head != null) {
                articleBuilder.addSmallText(head.html());
            }
            if (intro != null) {
                articleBuilder.addBoldText(intro.html());
            }
            if (content != null) {
                // drop "+++" markers
                articleBuilder.addMediumText(content.html().replace("+++", "").trim());
            }
        }
        return articleBuilder;
    }

    /**
     * Blocks tagged as video or surf tips become empty fragments; a block whose text opens with
     * the created span is forced to small size whatever size was requested.
     */
    @Override
    protected Fragment createBlock(String text, Size size, String tag) {
        if (tag.startsWith("imvideo:") ||
                tag.startsWith("video:") ||
                tag.startsWith("surftipp:")) {
            // skip videos and surf tips
            return new Fragment(this);
        } else {
            Size nextInfo = size;
            if (text.startsWith("<span class=\"created\">")) {
                nextInfo = Size.SMALL;
            }
            return new Fragment(this, text, nextInfo);
        }
    }
}
