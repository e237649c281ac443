/*
 * Stores a queue job's status, id, sequence, owner link, retry count, label and priority, all
 * fixed at construction. The no-argument constructor gives -1 numbers, an empty owner and label
 * and ListSource.NONE, which isReady rejects. No constructor checks its arguments, so readiness is
 * known only by calling isReady.
 */
package com.torririo.app.model;

import com.torririo.app.headlines.ListSource;
import com.torririo.app.util.ArticleLink;

// One entry of the sync queue.
public class Job {

    private final ListSource status;
    private final int id;
    private final int sequence;
    private final ArticleLink owner;
    private final int retries;
    private final String label;
    private final int priority;

    public Job() {
        this.status = ListSource.NONE;
        this.id = -1;
        this.sequence = -1;
        this.owner = new ArticleLink();
        this.retries = -1;
        this.label = "";
        this.priority = -1;
    }

    /**
     * Arguments are stored as given, so a job built here can still fail isReady.
     */
    public Job(ListSource status, int id, int sequence, ArticleLink owner, int retries, String label, int priority) {
        this.status = status;
        this.id = id;
        this.sequence = sequence;
        this.owner = owner;
        this.retries = retries;
        this.label = label;
        this.priority = priority;
    }

    public ListSource getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public int getSequence() {
        return sequence;
    }

    public ArticleLink getOwner() {
        return owner;
    }

    public int getRetries() {
        return retries;
    }

    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    // 'status', 'id' and 'priority' are not checked.
    public boolean isReady() {
        // Zero retries passes, since the test is retries >= 0; the blank job fails first on its
        // sequence of -1.
        return sequence >= 0 && !owner.isEmpty() && retries >= 0 && !label.isEmpty();
    }
}
