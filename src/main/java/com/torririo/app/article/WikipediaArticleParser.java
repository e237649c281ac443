package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;
import org.a.d.f;
import org.ixsator.nodes.e;
import org.ixsator.nodes.i;

public class WikipediaArticleParser extends ArticleParser {
    public WikipediaArticleParser() {
        super("utf-8");
    }
    @Override
    protected ArticleBuilder parseDocument(e document) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);

        // article body
        i content = selectFirst(document, "div[id=mw-content-text]");
        if (content!=null) {
            // no title and short info for wikipedia
            articleBuilder.setTitle("");
            articleBuilder.setSummary("");

            // collect the direct paragraph children
            f list = new f();
            List<i> children = content.o();
            for (i child : children) {
                if (child.i().equals("p")) {
                    list.a(child);
                }
            }
            // remove superscript markers
            List<String> selectors = new ArrayList<String>();
            selectors.add("sup");
            cleanElements(list, selectors);

            // add paragraphs until the text limit is passed
            final int MAX_SIZE = 1000;

            int size = 0;
            for (i n : list) {
                // The limit is checked before each paragraph, so the last one can overshoot. For
                // example, 900 characters followed by a 400-character paragraph gives 1300, and
                // then the loop stops. At exactly 1000 one more paragraph is still added.
                if (size>MAX_SIZE) {
                    break;
                }
                String text = n.u().trim();
                // Blank paragraphs are neither added nor counted.
                if (!text.isEmpty()) {
                    articleBuilder.addMediumText(text);
                    size += text.length();
                }
            }
        }
        return articleBuilder;
    }
}
