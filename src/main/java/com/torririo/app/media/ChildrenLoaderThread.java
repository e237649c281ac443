/*
 * Builds the service's track list off the main thread. When a browser result was passed, it also
 * sends that result the media items. It waits for the stored TTS state, then reads articles from
 * the database using the stored list type, the feed id and the track index parsed from
 * currentMediaId. The articles go to musicLibrary.createMusicList, and the reload guard is
 * released at the end.
 */
package com.torririo.app.media;

import android.os.SystemClock;
import android.support.v4.media.MediaBrowserServiceCompat;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.settings.TtsState;
import com.torririo.app.settings.TtsStateStore;

import java.util.ArrayList;
import java.util.List;

class ChildrenLoaderThread extends Thread {

    final MusicService service;
    final MediaBrowserServiceCompat.Result result;

    ChildrenLoaderThread(MusicService service, MediaBrowserServiceCompat.Result result) {
        this.service = service;
        this.result = result;
    }

    @Override
    public void run() {
        // Only one loader runs at a time. A thread that fails to acquire returns at once, without
        // sending a result or calling releaseReload.
        if (! service.tryAcquireReload()) {
            MusicService.log("onLoadChildren() return, another thread is already running");
            return;
        }

        List dataForChildren = new ArrayList();

        // Wait until the stored TTS state is ready, then load the articles
        while(true) {
            TtsStateStore store = new TtsStateStore(service.self);
            TtsState state = store.getState();
            // UNKNOWN exits with an empty list. Any state other than READY_TO_USE is polled again
            // every 100 ms.
            if (state == TtsState.UNKNOWN ) {
                break;
            } else if (state != TtsState.READY_TO_USE) {
                SystemClock.sleep(100);
                continue;
            }
            int trackIndex = MediaIdCodec.parseTrackIndex(service.currentMediaId);

            ReaderDatabase db = ReaderDatabase.openReadable(service.self);
            if (db != null) {
                dataForChildren = db.listTtsArticles(
                        store.getHeadlineListType(),
                        store.getFeedId(),
                        trackIndex);
                ReaderDatabase.release(db);
            }
            break;
        }

        // With an empty list createMusicList returns without clearing, so the previous tracks are
        // what gets sent.
        service.musicLibrary.createMusicList(service.self, dataForChildren);

        MusicService.log("onLoadChildren() " + service.currentMediaId + ", " + service.musicLibrary.getTrackCount() + " items loaded in separate thread");

        if (result != null) {
            result.sendResult(service.musicLibrary.getMetadataList());
        }

        service.releaseReload();
    }
}
