/*
 * Parses articles of one site from the content-main div into an ArticleBuilder. Time and author
 * are emitted as small text, the intro as bold text and the cleaned article section as medium
 * text. A live-coverage link comes last when the page is a live page. createBlock then drops video
 * blocks.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;
import com.torririo.app.model.Size;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class LiveArticleParser extends ArticleParser {
    public LiveArticleParser(String url) {
        super(url);
    }

    @Override
    protected ArticleBuilder parseDocument(Document document) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);
        String title = extractTitle(document, " - ", 0);
        articleBuilder.setTitle(title);

        Element content = selectFirst(document, "div[id=content-main]");

        if (content != null) {
            // summary
            String articleTitle = selectText(content, "h2[class=article-title]");
            articleBuilder.setSummary(articleTitle);
            // A page counts as live when the page title or the article title contains both "+++"
            // and "Live" or "live"; e.g. "+++ Live: Election night +++" qualifies, while "Live:
            // Election night" does not.
            boolean isLive = (title.contains("+++") && (title.contains("Live") || title.contains("live"))) ||
                    (articleTitle.contains("+++") && (articleTitle.contains("Live") || articleTitle.contains("live")));

            // <time>
            String datetime = selectText(content, "time");
            // <p class="author">
            String author = selectText(content, "p[class=author]");
            // <p class="article-intro">
            String intro = selectText(content, "p[class=article-intro]");

            // <div class="article-section...">
            Element body = selectFirst(content, "div[class^=article-section]");
            // Ad slots, article functions, assets, embedded HTML and video divs are removed from
            // the body before its html is taken.
            if (body != null) {
                List<String> selectors = new ArrayList<String>();
                selectors.add("div[id*=_ad_]");
                selectors.add("div[class^=article-function]");
                selectors.add("div[class^=asset]");
                selectors.add("div[class^=html]");
                selectors.add("div[class^=video]");
                cleanElement(body, selectors);
            }
            if (datetime.length()>0) {
                articleBuilder.addSmallText(datetime);
            }
            if (author.length()>0) {
                articleBuilder.addSmallText(author);
            }
            if (intro.length()>0) {
                articleBuilder.addBoldText(intro);
            }
            if (body != null) {
                articleBuilder.addMediumText(body.html());
            }
            // The browser link comes after the body so it ends the article.
            if (isLive) {
                articleBuilder.addMediumText("<a href=\"amnews:TRY_BROWSER\">Live-Berichterstattung</a>");
            }
        }
        return articleBuilder;
    }

    /**
     * Fragments whose tag starts with video: are replaced by empty ones; all others keep their
     * text and size.
     */
    @Override
    protected Fragment createBlock(String text, Size size, String tag) {
        if (tag.startsWith("video:")) {
            // skip all videos
            return new Fragment(this);
        } else {
            return new Fragment(this, text, size);
        }
    }
}
