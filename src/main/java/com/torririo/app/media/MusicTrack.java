package com.torririo.app.media;

import android.support.v4.e.a.an;
import android.support.v4.e.ap;

import com.torririo.app.model.Job;

/**
 * Links one article to its media id and to the three objects createMusicList builds from the same
 * metadata. All fields are set once, here.
 */
public class MusicTrack {
    final MusicProvider provider;
    public Job article;
    public String mediaId;
    public ap metadata;
    public android.support.v4.e.r queueItem;
    public an browserItem;

    public MusicTrack(MusicProvider provider, Job article, String mediaId, ap metadata, android.support.v4.e.r queueItem, an browserItem) {
        this.provider = provider;
        this.article = article;
        this.mediaId = mediaId;
        this.metadata = metadata;
        this.queueItem = queueItem;
        this.browserItem = browserItem;
    }
}
