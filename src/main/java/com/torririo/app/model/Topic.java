/*
 * Holds a topic's title, url, date, source link and priority; only the id is fixed, and every
 * other field has a setter. The no-argument and id-only constructors start a topic with an empty
 * title, url and source, an epoch date and priority -1, to be filled in by the setters. isValid is
 * the check that the needed fields were set.
 */
package com.torririo.app.model;

import com.torririo.app.util.ArticleLink;

import java.util.Date;

// A topic, plus its local state: 'url' is a link, 'date' a date, 'priority' -1 when unset.
public class Topic {

    private final int id;
    private String title;
    private String url;
    private Date date;
    private ArticleLink source;
    private int priority;

    public Topic() {
        this.id = -1;
        this.title = "";
        this.url = "";
        this.date = new Date(0);
        this.source = new ArticleLink();
        this.priority = -1;
    }

    /**
     * A topic built here fails isValid until title, source and priority are set.
     */
    public Topic(int id) {
        this.id = id;
        this.title = "";
        this.url = "";
        this.date = new Date(0);
        this.source = new ArticleLink();
        this.priority = -1;
    }

    public Topic(int id, String title, String url, Date date, ArticleLink source, int priority) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.date = date;
        this.source = source;
        this.priority = priority;
    }

    public int getId() {
        return id;
    }

    /**
     * Setting -1 marks the priority unset again, which makes isValid false.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSource(ArticleLink source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Date getDate() {
        return date;
    }

    public ArticleLink getSource() {
        return source;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * url and date are not checked: Topic(5) after setTitle("x"), setSource with a non-empty link
     * and setPriority(0) is valid.
     */
    public boolean isValid() {
        return id >= 0 && !title.isEmpty() && !source.isEmpty() && priority >= 0;
    }
}
