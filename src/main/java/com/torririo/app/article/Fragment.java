/*
 * Carries one line's verdict from a parser's createBlock back to ArticleBuilder.addText: the text
 * and size to store, whether to keep the line, and whether to stop reading further lines.
 */
package com.torririo.app.article;

import com.torririo.app.model.Size;

public class Fragment {
    final ArticleParser parser;
    protected String text;
    protected Size size;
    protected boolean accepted;
    protected boolean finished;

    /**
     * Rejecting form: accepted is false, so addText stores nothing for this line.
     */
    protected Fragment(ArticleParser articleParser) {
        this.parser = articleParser;
        this.text = "";
        this.size = Size.MEDIUM;
        this.accepted = false;
        this.finished = false;
    }

    protected Fragment(ArticleParser articleParser, String text, Size size) {
        this.parser = articleParser;
        this.text = text;
        this.size = size;
        this.accepted = true;
        this.finished = false;
    }
}
