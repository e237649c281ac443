package com.torririo.app.model;

// One size-tagged piece of an article.
public class Segment {

    /**
     * May hold markup; buildSummary strips it before use.
     */
    public final String text;
    public final Size size;

    public Segment(String text, Size size) {
        this.text = text;
        this.size = size;
    }
}
