/*
 * Extracts the lead text of a Wikipedia article. Only direct p children of mw-content-text are
 * taken, and sup markers are stripped. Their plain text is added as medium paragraphs until about
 * 1000 characters, with title and summary left empty.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;
import org.jsoup.select.Elements;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class WikipediaArticleParser extends ArticleParser {
    public WikipediaArticleParser() {
        super("utf-8");
    }
    @Override
    protected ArticleBuilder parseDocument(Document document) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);

        // article body
        Element content = selectFirst(document, "div[id=mw-content-text]");
        if (content!=null) {
            // no title and short info for wikipedia
            articleBuilder.setTitle("");
            articleBuilder.setSummary("");

            // collect the direct paragraph children
            Elements list = new Elements();
            List<Element> children = content.children();
            for (Element child : children) {
                if (child.tagName().equals("p")) {
                    list.add(child);
                }
            }
            // remove superscript markers
            List<String> selectors = new ArrayList<String>();
            selectors.add("sup");
            cleanElements(list, selectors);

            // add paragraphs until the text limit is passed
            final int MAX_SIZE = 1000;

            int size = 0;
            // The limit is checked before each paragraph, so the last one may overshoot: lengths
            // 600, 500 and 300 emit the first two (1100 characters) and skip the third. Empty
            // paragraphs are skipped and add nothing.
            for (Element n : list) {
                if (size>MAX_SIZE) {
                    break;
                }
                String text = n.text().trim();
                if (!text.isEmpty()) {
                    articleBuilder.addMediumText(text);
                    size += text.length();
                }
            }
        }
        return articleBuilder;
    }
}
