/*
 * Immutable pairing of an article link with its creation time, taken from DateLabels.now.
 */
package com.torririo.app.service;

import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.DateLabels;

import java.util.Date;

class TimestampedUri {

    public final ArticleLink uri;
    public final Date date;

    public TimestampedUri(ArticleLink uri) {
        this.uri = uri;
        date = DateLabels.now();
    }

}
