/*
 * Holds a feed's id, name, list position and source link, plus its last sync time and unread
 * count. Only the sync time can change after construction, through setLastSync. The no-argument
 * constructor sets every number to -1 and leaves the texts empty, so isValid rejects it.
 */
package com.torririo.app.model;

import com.torririo.app.util.ArticleLink;

import java.util.Date;

// A feed, plus its local sync state.
public class Feed {

    private final int id;
    private final String name;
    private final int position;
    private final ArticleLink source;
    private Date lastSync;
    private int unreadCount;

    public Feed() {
        this.id = -1;
        this.name = "";
        this.position = -1;
        this.source = new ArticleLink();
        this.lastSync = new Date(0);
        this.unreadCount = -1;
    }

    public Feed(int id, String name, int position, ArticleLink source, Date lastSync, int unreadCount) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.source = source;
        this.lastSync = lastSync;
        this.unreadCount = unreadCount;
    }

    public int getId() {
        return id;
    }

    /**
     * isValid only asks that lastSync is not null, so an epoch date still counts as valid.
     */
    public void setLastSync(Date lastSync) {
        this.lastSync = lastSync;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public ArticleLink getSource() {
        return source;
    }

    public Date getLastSync() {
        return lastSync;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isValid() {
        // Name and source are trimmed first, so a name of spaces fails. unreadCount is not
        // checked, so a count of -1 passes.
        return id >= 0 && name != null && name.trim().length() >= 1 && position >= 0 && source != null && source.toString().trim().length() >= 1 && lastSync != null;
    }
}
