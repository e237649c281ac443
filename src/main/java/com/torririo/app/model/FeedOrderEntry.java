/*
 * Holds an immutable newspaper id, sort position and shown flag.
 */
package com.torririo.app.model;

// A row of the newspaper sort table: a newspaper's place and whether it is shown.
public class FeedOrderEntry {

    private final int newspaperId;
    private final int order;
    private final boolean selected;

    public FeedOrderEntry(int newspaperId, int order, boolean selected) {
        this.newspaperId = newspaperId;
        this.order = order;
        this.selected = selected;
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
        // Both values count from 0: id 0 with order 0 is valid, either at -1 is not, and selected
        // never affects validity.
        return newspaperId >= 0 && order >= 0;
    }
}
