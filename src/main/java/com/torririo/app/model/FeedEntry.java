/*
 * Adds a display title to the base row, and joins the title's check to the base validity rules.
 */
package com.torririo.app.model;

// A row of the feed sort table: a newspaper's feed by title, its place and whether it is shown.
public class FeedEntry extends FeedOrderEntry {

    private final String title;

    public FeedEntry(String title, int newspaperId, int order, boolean selected) {
        super(newspaperId, order, selected);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isValid() {
        // trim drops leading and trailing spaces and control characters, so a title of only spaces
        // fails, while "A" passes if the ids are valid.
        return title != null && title.trim().length() >= 1 && super.isValid();
    }

    @Override
    public String toString() {
        // For example, title "News", id 3, order 0 and selected give "News/3/0/true".
        return title + "/" + getNewspaperId() + "/" + getOrder() + "/" + isSelected();
    }
}
