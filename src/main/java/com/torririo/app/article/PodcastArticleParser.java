/*
 * Parses article pages with an embedded podcast into an ArticleBuilder: date and author as small
 * lines, a soundcloud.com player link, the description in bold and the body as medium text. Each
 * field has a fallback selector. The description and body are cleaned of asides, lists, ads,
 * embeds and media before their html is taken. createBlock ends the article at a separator rule
 * and strips the "(NTB)" credit from blocks.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;
import com.torririo.app.model.Size;
import org.jsoup.select.Elements;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class PodcastArticleParser extends ArticleParser {
    public PodcastArticleParser(String url) {
        super(url);
    }

    @Override
    protected ArticleBuilder parseDocument(Document document) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);
        articleBuilder.setTitle(extractTitle(document, " - ", 0));

        Element content = selectFirst(document, "article");
        if (content != null) {
            articleBuilder.setSummary(selectText(content, "h1"));

            // Date falls back to the updated time element, author to the byline author class,
            // description to leadText, body to any class containing bodyText.
            String date = selectText(content, "[class$=published]");
            if (date.isEmpty()) {
                date = selectText(content, "time[class=updated]");
            }
            String author = selectText(content, "[class^=author-name]");
            if (author.isEmpty()) {
                // <div class="byline author">
                author = selectText(content, "[class^=byline author]");
            }
            Element poadcast = selectFirst(content, "iframe[src*=soundcloud.com]");
            String source = poadcast == null ? "" : poadcast.attr("src");
            Element description = selectFirst(content, "[class=article-description]");
            if (description == null) {
                description = selectFirst(content, "[class^=leadText]");
            }
            Element body = selectFirst(content, "[class=article-body]");
            if (body == null) {
                body = selectFirst(content, "[class*=bodyText]");
            }
            String poster = selectText(content, "[class=salesposter-header]");

            Elements remove = new Elements();
            if (description != null) {
                remove.add(description);
            }
            if (body != null) {
                remove.add(body);
            }

            List<String> selectors = new ArrayList<String>();
            selectors.add("aside");
            selectors.add("ul");
            selectors.add("[class$=ad]");
            selectors.add("[class^=embed]");
            selectors.add("[class^=media]");
            cleanElements(remove, selectors);

            if (date.length() > 1) {
                articleBuilder.addSmallText(date);
            }
            if (author.length() > 1) {
                articleBuilder.addSmallText(author);
            }
            // The podcast link stands in for the body as medium text when no body was found;
            // otherwise it is a small line.
            if (source.length() > 0) {
                String text = "<a href=\"" + source + "\">Podkast</a>";
                if (body == null) {
                    articleBuilder.addMediumText(text);
                } else {
                    articleBuilder.addSmallText(text);
                }
            }
            if (description != null) {
                articleBuilder.addBoldText(description.html());
            }
            if (body != null) {
                articleBuilder.addMediumText(body.html());
            }
            // check for missing content
            if (poster.length() > 0 && articleBuilder.getParagraphs().size() < 10) {
                // With a sales poster and fewer than 10 paragraphs so far, the poster headline
                // becomes a browser link; e.g. 6 paragraphs add it, 10 do not.
                articleBuilder.addMediumText("<a href=\"amnews:TRY_BROWSER\">" + poster + "</a>");
            }
        }
        return articleBuilder;
    }

    @Override
    protected Fragment createBlock(String text, Size size, String tag) {
        // The test is on the text, not the tag: any block holding both "<hr" and "separator"
        // yields a fragment flagged not accepted and finished.
        if (text.contains("<hr") && text.contains("separator")) {
            // end of current article
            Fragment fragment = new Fragment(this);
            fragment.accepted = false;
            fragment.finished = true;
            return fragment;
        }
        // A tag ending in ntb) and not starting with "(" has "(NTB)" removed from its text, which
        // is then trimmed; tags with other endings keep their text.
        if (tag.endsWith("ntb)") && !tag.startsWith("(")) {
            if (tag.endsWith("(ntb)")) {
                text = text.replace("(NTB)", "");
                return new Fragment(this, text.trim(), size);
            }
            // The © variant also removes the &copy; entity spelling.
            if (tag.endsWith("(\u00a9ntb)")) {
                text = text.replace("(\u00a9NTB)", "");
                // entity form
                text = text.replace("(&copy;NTB)", "");
                return new Fragment(this, text.trim(), size);
            }
        }
        return new Fragment(this, text, size);
    }
}
