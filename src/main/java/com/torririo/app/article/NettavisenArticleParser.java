/*
 * Parses articles of one site into an ArticleBuilder. parseDocument runs parseArticle against the
 * article element and, when that yields fewer than three paragraphs, against the element with id
 * article; it keeps the second result only if it has more paragraphs. parseArticle gathers time,
 * author, video flag, first site image and intro. It gets the body paragraphs from extractContent,
 * which tries four containers in turn. createBlock then drops recommendation blocks and strips the
 * "(NTB)" credit from the rest.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;
import com.torririo.app.model.Size;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class NettavisenArticleParser extends ArticleParser {
    public NettavisenArticleParser(String url) {
        super(url);
    }

    /**
     * Removes ads, bylines, sidebars, sliders, images, the leadtext, inline-styled divs and
     * sections from the first match of type. It then passes the html through a separate
     * ArticleBuilder and returns that builder's paragraphs. An absent container gives an empty
     * list, which makes parseArticle try the next selector.
     */
    private List extractContent(Element content, String type) {
        List list;

        Element body = selectFirst(content, type);
        if (body != null) {
            List selectors = new ArrayList();
            selectors.add("[id*=_ad_]");
            selectors.add("[id^=byline]");
            selectors.add("[id^=services]");
            selectors.add("[id^=sidebar]");
            selectors.add("[id^=slider]");
            selectors.add("[id^=slideshow]");
            selectors.add("[id^=xcense]");
            selectors.add("[class*=image]");
            selectors.add("[class=leadtext]");
            selectors.add("[class^=sidebar]");
            selectors.add("a[href*=xtrainvestor]:contains(Diskuter aksjer)");
            selectors.add("div[style]");
            selectors.add("section");
            cleanElement(body, selectors);

            ArticleBuilder articleBuilder = new ArticleBuilder(this);
            articleBuilder.addMediumText(body.html());
            list = articleBuilder.getParagraphs();
        } else {
            list = new ArrayList();
        }
        return list;
    }

    @Override
    protected ArticleBuilder parseDocument(Document document) {
        ArticleBuilder mainContent = parseArticle(document, "article");
        // E.g. 2 paragraphs from article and 5 from id article pick the second; 2 against 2 keeps
        // the first; 3 or more never trigger the retry.
        if (mainContent.getParagraphs().size()<3) {
            // second try
            ArticleBuilder secondaryContent = parseArticle(document, "[id=article]");
            if (secondaryContent.getParagraphs().size()>mainContent.getParagraphs().size()) {
                mainContent = secondaryContent;
            }
        }
        return mainContent;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String tag) {
        if (tag.startsWith("les:") ||
                tag.startsWith("lesogs\u00e5:") ||
                tag.startsWith("lesmerher:") ||
                tag.startsWith("og:") ||
                tag.startsWith("ogdenne:") ||
                tag.startsWith("tips:")) {
            // skip all recommendations etc.
            return new Fragment(this);
        }

        // Tags that end in ntb) but start with "(" keep their text. Otherwise the credit in plain
        // or © form is removed from the text, which is then trimmed. A tag ending in ntb) in any
        // other form falls through unchanged.
        if (tag.endsWith("ntb)") && !tag.startsWith("(")) {
            if (tag.endsWith("(ntb)")) {
                text = text.replace("(NTB)", "");
                return new Fragment(this, text.trim(), size);
            }
            if (tag.endsWith("(\u00a9ntb)")) {
                text = text.replace("(\u00a9NTB)", "");
                // entity form
                text = text.replace("(&copy;NTB)", "");
                return new Fragment(this, text.trim(), size);
            }
        }
        return new Fragment(this, text, size);
    }

    /**
     * Builds one candidate article from the first element matching path; the author falls back to
     * author_email, the intro from leadtext to article-description.
     */
    protected ArticleBuilder parseArticle(Document document, String path) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);
        articleBuilder.setTitle(extractTitle(document, "", 0));

        Element content = selectFirst(document, path);
        if (content != null) {
            articleBuilder.setSummary(selectText(content, "h1"));

            // <time class="time_published">
            String time = selectText(content, "[class*=time_published]");
            // <div class="byline_author">
            String author = selectText(content, "[class*=byline_author]");
            if (author.isEmpty()) {
                author = selectText(content, "[class=author_email]");
            }
            boolean video = selectFirst(content, "div[class*=plugin-Screen9]") != null;

            Element image = selectFirst(content, "img[src*=images.nettavisen.no]");
            String m = image == null ? "" : image.attr("src");
            // <div class="leadtext">
            Element intro = selectFirst(content, "[class=leadtext]");
            if (intro == null) {
                // <div class="article-description">
                intro = selectFirst(content, "[class=article-description]");
            }

            // <div id="article_text">
            List<Fragment> fragments = extractContent(content, "[id=article_text]");
            if (fragments.isEmpty()) {
                // <div id="article_content"
                fragments = extractContent(content, "[id=article_content]");
            }
            if (fragments.isEmpty()) {
                // <div class="article-story"
                fragments = extractContent(content, "[class=article-story]");
            }
            if (fragments.isEmpty()) {
                // <div id="art_top
                fragments = extractContent(content, "[id^=art_top]");
            }

            // Time and author need more than one character to be emitted.
            if (time.length() > 1) {
                articleBuilder.addSmallText(time);
            }
            if (author.length() > 1) {
                articleBuilder.addSmallText(author);
            }
            // The video link becomes medium text when no body paragraphs exist, so it stands in
            // for the body, and small text otherwise.
            if (video) {
                if (fragments.isEmpty()) {
                    articleBuilder.addMediumText("<a href=\"amnews:TRY_BROWSER\">Video</a>");
                } else {
                    articleBuilder.addSmallText("<a href=\"amnews:TRY_BROWSER\">Video</a>");
                }
            }
            // The image link is only added when the body has at most one paragraph: zero
            // paragraphs give a medium link, one gives a small link, two or more give none.
            if (m.length() > 0 && fragments.size() <= 1) {
                String text = "<a href=\"" + m + "\">Bilde</a>";
                if (fragments.isEmpty()) {
                    articleBuilder.addMediumText(text);
                } else {
                    articleBuilder.addSmallText(text);
                }
            }
            if (intro != null) {
                articleBuilder.addBoldText(intro.html());
            }
            // Body paragraphs are appended last, after byline, media links and intro.
            articleBuilder.addParagraphs(fragments);
        }
        return articleBuilder;
    }
}
