package com.torririo.app.model;

// A row of the feed sort table: a newspaper's feed by title, its place and whether it is shown.
public class FeedEntry {

    private final String title;
    private final int newspaperId;
    private final int order;
    private final boolean selected;

    public FeedEntry(String title, int newspaperId, int order, boolean selected) {
        this.title = title;
        this.newspaperId = newspaperId;
        this.order = order;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public int getNewspaperId() {
        return newspaperId;
    }

    public int getOrder() {
        return order;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isValid() {
        return title != null && title.trim().length() >= 1 && newspaperId >= 0 && order >= 0;
    }

    @Override
    public String toString() {
        return title + "/" + newspaperId + "/" + order + "/" + selected;
    }
}
