package com.torririo.app.media;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.torririo.app.model.Job;

/**
 * Links one article to its media id and to the three objects createMusicList builds from the same
 * metadata. All fields are set once, here.
 */
public class MusicTrack {
    final MusicProvider provider;
    public Job article;
    public String mediaId;
    public MediaMetadataCompat metadata;
    public android.support.v4.media.MediaBrowserCompat.MediaItem queueItem;
    public MediaSessionCompat.QueueItem browserItem;

    public MusicTrack(MusicProvider provider, Job article, String mediaId, MediaMetadataCompat metadata, android.support.v4.media.MediaBrowserCompat.MediaItem queueItem, MediaSessionCompat.QueueItem browserItem) {
        this.provider = provider;
        this.article = article;
        this.mediaId = mediaId;
        this.metadata = metadata;
        this.queueItem = queueItem;
        this.browserItem = browserItem;
    }
}
