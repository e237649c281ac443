/*
 * Holds the track list built from the article jobs to be read aloud and answers lookups on it for
 * the media session and browser. createMusicList replaces the list, giving each job a media id
 * from MediaIdCodec, metadata and two views of that metadata. Other methods search by media id,
 * list position or article link. Every method that touches the list is synchronized on the
 * provider, so a list rebuilt on a loader thread is not seen half-filled by a lookup. A lookup for
 * an entry that is not there gets -1, null or false.
 */
package com.torririo.app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.model.Feed;
import com.torririo.app.model.Job;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.LogoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of tracks built from the articles to be read aloud.
 */
public class MusicProvider {
    /**
     * Elements are MusicTrack. A track's position equals its queue id and the track number in its
     * metadata.
     */
    private List tracks;

    private static void log(String message) {
        AppLog.logMedia("MusicProvider " + message);
    }

    public MusicProvider() {
        log("MusicProvider()");
        tracks = new ArrayList();
    }

    /**
     * An unknown id gives index -1. The resulting exception is caught and null is returned.
     */
    private synchronized MusicTrack getTrackByMediaId(String mediaId) {
        MusicTrack result = null;
        try {
            result = (MusicTrack) tracks.get(indexOfMediaId(mediaId));
        } catch (Exception ex) {
        }
        return result;
    }

    public synchronized int getTrackCount() {
        return tracks.size();
    }

    /**
     * Only range-checks, because queue ids are assigned as positions. The id is narrowed to int
     * first.
     */
    public synchronized int getIndexForQueueId(long queueId){
        int result = (int) queueId;
        if (!isValidIndex(result)) {
            result = -1;
        }
        return result;
    }

    /**
     * Linear search returning the first match. mediaId must be non-null.
     */
    public synchronized int indexOfMediaId(String mediaId) {
        int result = -1;
        for (int i = 0; i < tracks.size(); i++) {
            if (mediaId.equals(((MusicTrack) tracks.get(i)).mediaId)) {
                result = i;
                break;
            }
        }
        return result;
    }

    public synchronized String getMediaIdAt(int trackIndex) {
        String result = null;
        try {
            result = ((MusicTrack) tracks.get(trackIndex)).mediaId;
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Compares the link with each article's owner and returns the first matching track's id, or
     * null.
     */
    public synchronized String getMediaIdForArticle(ArticleLink articleLink) {
        String result = null;
        for (Object obj : tracks) {
            MusicTrack track = (MusicTrack)obj;
            if (articleLink.equals(track.article.getOwner())) {
                result = track.mediaId;
                break;
            }
        }
        return result;
    }

    public synchronized void createMusicList(Context context, List<Job> ttsArticles) {
        // An empty list returns before clearing, so the previous tracks stay in place.
        if (ttsArticles.size() <= 0) {
            log("createMusicList() return directly, no ttsArticles");
            return;
        }
        log("createMusicList() begin, no of articles: " + ttsArticles.size());

        // sourceName becomes every track's title and is chosen from the first job. For FEED it is
        // the source name plus " — " and the feed name when that feed is valid. For STAR and
        // HISTORY it is a fixed string; otherwise it stays empty until the loop fills it.
        String sourceName = "";
        Bitmap logo = null;

        Job firstArticle = ttsArticles.get(0);
        if (firstArticle.getStatus() == ListSource.FEED) {
            // getRetries is used as the source id and getId as the feed id.
            SourceConfig siteInfo = Global.getSourceInfoById(firstArticle.getRetries());
            sourceName = siteInfo.getName();
            ReaderDatabase db = ReaderDatabase.openReadable(context);
            if (db != null) {
                Feed feed = db.findFeedById(firstArticle.getId());
                ReaderDatabase.release(db);
                if (feed.isValid()) {
                    sourceName = sourceName + " — " + feed.getName();
                }
            }
        } else if (firstArticle.getStatus() == ListSource.STAR) {
            sourceName = context.getString(R.string.starred);
        } else if (firstArticle.getStatus() == ListSource.HISTORY) {
            sourceName = context.getString(R.string.history);
        }

        // Cleared only after the header lookups, so an exception there leaves the old list.
        tracks.clear();

        int lastSourceId = -1;

        for (int i = 0; i < ttsArticles.size(); ++i) {

            Job job = ttsArticles.get(i);

            String mediaId = MediaIdCodec.encodeMediaItem(job);

            // The logo is reloaded only when the source id changes from the previous job, so ids
            // 3, 3, 5 load it twice. An empty sourceName takes the first source's name and keeps
            // it for the rest.
            if (lastSourceId != job.getRetries()) {
                lastSourceId = job.getRetries();
                SourceConfig sourceInfo = Global.getSourceInfoById(job.getRetries());
                logo = LogoLoader.loadLogoBitmap(context, sourceInfo);
                if (sourceName.isEmpty()) {
                    sourceName = sourceInfo.getName();
                }
            }

            MediaMetadataCompat.Builder metaBuilder = new MediaMetadataCompat.Builder();

            // DURATION is -1 for every track, and NUM_TRACKS is the full job count.
            metaBuilder
                    .putString("android.media.metadata.MEDIA_ID", mediaId)
                    .putString("android.media.metadata.TITLE", sourceName)
                    .putString("android.media.metadata.DISPLAY_TITLE", sourceName)
                    .putString("android.media.metadata.DISPLAY_SUBTITLE", job.getLabel())
                    .putLong("android.media.metadata.DURATION", -1L)
                    .putLong("android.media.metadata.TRACK_NUMBER", i)
                    .putLong("android.media.metadata.NUM_TRACKS", ttsArticles.size())
                    .putBitmap("android.media.metadata.ART", logo)
                    .putBitmap("android.media.metadata.ALBUM_ART", logo)
                    .putBitmap("android.media.metadata.DISPLAY_ICON", logo);


            MediaMetadataCompat metadata = metaBuilder.build();
            // 2: playable
            android.support.v4.media.MediaBrowserCompat.MediaItem queueItem = new android.support.v4.media.MediaBrowserCompat.MediaItem(metadata.getDescription(), 2);
            // The queue id is the position i, which getIndexForQueueId and onSkipToQueueItem rely
            // on.
            MediaSessionCompat.QueueItem browserItem = new MediaSessionCompat.QueueItem(metadata.getDescription(), i);
            // Mind the field names: the MediaItem goes into queueItem and the QueueItem into
            // browserItem.
            MusicTrack musicTrack = new MusicTrack(this, job, mediaId, metadata, queueItem, browserItem);
            tracks.add(musicTrack);
        }

        log("createMusicList() end");
    }

    public synchronized MediaSessionCompat.QueueItem getQueueItemAt(int i) {
        MediaSessionCompat.QueueItem result = null;
        try {
            result = ((MusicTrack) tracks.get(i)).browserItem;
        } catch (Exception ex) {
        }

        return result;
    }

    public synchronized MediaMetadataCompat getMetadataByMediaId(String mediaId) {
        MediaMetadataCompat result = null;
        try {
            result = getTrackByMediaId(mediaId).metadata;
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Returns the QueueItems, stored in browserItem, in list order in a new list.
     */
    public synchronized List getQueueItems() {
        List queueItems = new ArrayList();
        for (Object obj : tracks) {
            MusicTrack track = (MusicTrack) obj;
            queueItems.add(track.browserItem);
        }
        return queueItems;
    }

    /**
     * Returns the browsable MediaItems, stored in queueItem. ChildrenLoaderThread sends this list
     * as the browser result.
     */
    public synchronized List getMetadataList() {
        List metaList = new ArrayList();
        for (Object obj : tracks) {
            MusicTrack track = (MusicTrack) obj;
            metaList.add(track.queueItem);
        }
        return metaList;
    }

    public synchronized boolean isValidIndex(int i) {
        return (i >= 0 && i < tracks.size());
    }

    /**
     * An id that is not found gives false. Positions 0 and 1 count only when the index parsed from
     * the id equals the position, and the last two positions never count. With 10 tracks,
     * positions 2 to 7 are true and 8 and 9 are false. With 3 tracks, position 2 is false and
     * positions 0 and 1 use the parsed check.
     */
    public synchronized boolean isAvailableMediaId(String mediaId) {
        boolean result = false;

        for (int i = 0; i < tracks.size(); ++i) {
            MusicTrack track = (MusicTrack)tracks.get(i);
            if (track.mediaId.equals(mediaId)) {
                if (i <= 1) {
                    result = MediaIdCodec.parseTrackIndex(mediaId) == i;
                } else if (i >= tracks.size() - 2) {
                    result = false;
                } else {
                    result = true;
                }
                break;
            }
        }
        return result;
    }
}
