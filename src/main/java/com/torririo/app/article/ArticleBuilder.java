/*
 * Collects an article's title, summary and ordered text segments while a parser walks a page.
 * Every add method funnels into addText. addText splits HTML into lines, asks the owning parser's
 * createBlock whether to keep each line, and appends accepted lines as Segments with a size.
 */
package com.torririo.app.article;

import com.torririo.app.model.Segment;
import com.torririo.app.model.Size;
import com.torririo.app.util.HtmlText;
import java.util.ArrayList;
import java.util.List;
import org.jsoup.nodes.Entities;

public class ArticleBuilder {
    final ArticleParser parser;
    String title;
    String summary;
    List paragraphs;

    protected ArticleBuilder(ArticleParser articleParser) {
        this.parser = articleParser;
        this.title = "";
        this.summary = "";
        this.paragraphs = new ArrayList();
    }

    /**
     * Newlines are first turned into spaces, so only div and p boundaries and <br /> tags mark
     * line breaks. For each line, cleaned keeps the markup with whitespace collapsed to single
     * spaces, while lower is the tag-stripped, lowercased form that is used only for the parser's
     * checks. A line whose lower form is under two characters is skipped. For example, a line
     * "<b>Läs också:</b> x" reaches createBlock with lower "läsockså:x".
     */
    private void addText(String text, Size size, String tag) {
        if (text.isEmpty()) {
            return;
        }
        String[] lines = ArticleParser.replaceTagWith(ArticleParser.replaceTagWith(text.replace("\n", " "), "div", "\n"), "p", "\n").replace("<br />", "\n").split("\n");
        for (String line : lines) {
            String cleaned = ArticleParser.collapseWhitespace(line, " ").trim();
            if (cleaned.length() > 0) {
                String lower = ArticleParser.collapseWhitespace(HtmlText.stripHtml(line), "").toLowerCase();
                if (lower.length() >= 2) {
                    Fragment block = this.parser.createBlock(cleaned, size, lower);
                    if (block.accepted) {
                        // Wrapping happens after createBlock, so the parser's checks never see the
                        // tag; addBoldText uses this to produce <b>…</b> segments.
                        if (tag != null) {
                            block.text = "<" + tag + ">" + block.text + "</" + tag + ">";
                        }
                        this.paragraphs.add(new Segment(block.text, block.size));
                    }
                    // A finished fragment ends this call and drops any later lines of the same
                    // text. Later add calls still run, and both Fragment constructors leave
                    // finished false.
                    if (block.finished) {
                        return;
                    }
                }
            }
        }
    }

    protected List getParagraphs() {
        return this.paragraphs;
    }

    /**
     * HTML entities in the title are decoded here, so callers pass raw page text; setSummary does
     * the same.
     */
    protected void setTitle(String text) {
        this.title = Entities.unescape(text);
    }

    protected void addParagraphs(List items) {
        this.paragraphs.addAll(items);
    }

    protected void setSummary(String text) {
        this.summary = Entities.unescape(text);
    }

    protected void addMediumText(String text) {
        addText(text, Size.MEDIUM, null);
    }

    protected void addSmallText(String text) {
        addText(text, Size.SMALL, null);
    }

    protected void addBoldText(String text) {
        addText(text, Size.MEDIUM, "b");
    }
}
