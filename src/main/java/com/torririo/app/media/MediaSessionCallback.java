/*
 * Receives media session commands and turns them into calls on MusicService, reading and writing
 * its currentMediaId, playback and musicLibrary. Most commands act only when playback.getState()
 * is neither 0 nor 1, the codes onCustomAction names as STATE_NONE and STATE_STOPPED.
 * onPlayFromMediaId, onStop and onPlayFromSearch have no such gate, and onCustomAction acts only
 * in those two states. Commands that change the track store the new media id and call
 * handlePlayRequest. They call reloadMusicIfNeeded afterwards when the id actually changed.
 */
package com.torririo.app.media;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

final class MediaSessionCallback extends MediaSessionCompat.Callback {

    final MusicService service;

    MediaSessionCallback(MusicService service) {
        super();
        this.service = service;
    }

    @Override
    public void onPlay() {
        // Plays only when currentMediaId is found in the current track list. An id left over from
        // an earlier list is logged and ignored.
        int state = service.playback.getState();

        if (state != 0 && state != 1) {

            int index = service.musicLibrary.indexOfMediaId(service.currentMediaId);
            if (service.musicLibrary.isValidIndex(index)) {
                MusicService.log("MediaSessionCallback onPlay() " + service.currentMediaId);
                service.handlePlayRequest();
            } else {
                MusicService.log("MediaSessionCallback onPlay() cannot play " + service.currentMediaId);
            }
        } else {
            MusicService.log("MediaSessionCallback onPlay() return directly, state=" + state);
        }
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {

        // Not gated on playback state. The id is stored before handlePlayRequest, and
        // reloadMusicIfNeeded runs after play only when the id changed.
        int index = service.musicLibrary.indexOfMediaId(mediaId);
        // isValidIndex is false for the -1 that indexOfMediaId returns for an unknown id.
        if (! service.musicLibrary.isValidIndex(index) ) {
            MusicService.log("MediaSessionCallback onPlayFromMediaId() mediaId " + mediaId  + " could not be found on queue. Ignoring.");
        } else {
            MusicService.log("MediaSessionCallback onPlayFromMediaId() mediaId=" + mediaId + ", extras=" + extras);

            // Compared before currentMediaId is overwritten; afterwards the two would always
            // match.
            boolean isDifferent = ! mediaId.equals(service.currentMediaId);
            service.currentMediaId = mediaId;
            service.handlePlayRequest();

            if (isDifferent) {
                service.reloadMusicIfNeeded();
            }
        }
    }

    @Override
    public void onSkipToQueueItem(long id) {
        int state = service.playback.getState();

        if (state != 0 && state != 1) {

            // Queue ids are list positions, as createMusicList sets them, so getIndexForQueueId
            // only range-checks the id. With 5 tracks, id 3 gives index 3 and id 7 gives -1.
            int index = service.musicLibrary.getIndexForQueueId(id);
            // getMediaIdAt returns null for -1, which is how an unknown queue id reaches the log
            // branch.
            String mediaId = service.musicLibrary.getMediaIdAt(index);
            if (mediaId == null) {
                MusicService.log("MediaSessionCallback onSkipToQueueItem() queueId " + id  + " could not be found on queue. Ignoring.");
            } else {
                MusicService.log("MediaSessionCallback onSkipToQueueItem() " + id);

                boolean isDifferent = ! mediaId.equals(service.currentMediaId);

                service.currentMediaId = mediaId;
                service.handlePlayRequest();

                if (isDifferent) {
                    service.reloadMusicIfNeeded();
                }
            }

        } else {
            MusicService.log("MediaSessionCallback onSkipToQueueItem() return directly, state=" + state);
        }
    }

    @Override
    public void onPause() {
        int state = service.playback.getState();

        if (state != 0 && state != 1) {

            MusicService.log("MediaSessionCallback onPause()");
            service.handlePauseRequest();
        } else {
            MusicService.log("MediaSessionCallback onPause() return directly, state=" + state);
        }
    }

    @Override
    public void onSeekTo(long pos) {
        int state = service.playback.getState();

        if (state != 0 && state != 1) {

            MusicService.log("MediaSessionCallback onSeekTo() " + pos);
            service.playback.seekTo((int) pos);
        } else {
            MusicService.log("MediaSessionCallback onSeekTo() return directly, state=" + state);
        }
    }

    /**
     * Searching is not supported; the query is only logged.
     * @param query media
     * @param extras Bundle
     */
    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
        MusicService.log("MediaSessionCallback onPlayFromSearch() query=" + query + ", do nothing");
    }

    @Override
    public void onSkipToNext() {
        int state = service.playback.getState();

        if (state != 0 && state != 1) {

            // The current id must be in the list before a neighbour can be found.
            int index = service.musicLibrary.indexOfMediaId(service.currentMediaId);
            if (! service.musicLibrary.isValidIndex(index)) {
                MusicService.log("MediaSessionCallback onSkipToNext() current=" + service.currentMediaId + " is not found, queue length=" + service.musicLibrary.getTrackCount());
            } else {

                // Past the end getMediaIdAt returns null. With 5 tracks and the current one at
                // index 4, index 5 gives null and nothing changes.
                String next = service.musicLibrary.getMediaIdAt(index + 1);
                if (next == null) {
                    MusicService.log("MediaSessionCallback onSkipToNext() cannot skip to next, current=" + service.currentMediaId + ", next=" + next + ", queue length=" + service.musicLibrary.getTrackCount());
                } else {
                    MusicService.log("MediaSessionCallback onSkipToNext()");
                    boolean isDifferent = ! next.equals(service.currentMediaId);

                    service.currentMediaId = next;
                    service.handlePlayRequest();

                    if (isDifferent) {
                        service.reloadMusicIfNeeded();
                    }
                }
            }

        } else {
            MusicService.log("MediaSessionCallback onSkipToNext() return directly, state=" + state);
        }
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        // Acts only while state is none or stopped, the opposite of the other commands. It changes
        // currentMediaId and reloads without starting playback. extras must be non-null here.
        if ("com.torririo.app.CUSTOM_ACTION".equals(action)) {
            int state = service.playback.getState();

            if (state == PlaybackStateCompat.STATE_NONE || state == PlaybackStateCompat.STATE_STOPPED) {
                String mediaId = extras.getString("CUSTOM_CMD_CURRENT_MEDIA_ID");

                // A missing id, or one equal to the current id, leaves everything as it is.
                if (mediaId != null) {
                    if (mediaId.equals(service.currentMediaId)) {
                        MusicService.log("MediaSessionCallback onCustomAction() action=" + action + ", mediaId=" + mediaId + " not changed, do nothing");
                    } else {
                        MusicService.log("MediaSessionCallback onCustomAction() action=" + action + ", mediaId=" + mediaId + ", load children");
                        service.currentMediaId = mediaId;
                        // Only the list is reloaded; handlePlayRequest is not called, so playback
                        // stays stopped.
                        service.reloadMusicIfNeeded();
                    }
                }
            }
        } else {
            MusicService.log("MediaSessionCallback onCustomAction() action=" + action + ", do nothing");
        }
    }

    @Override
    public void onSkipToPrevious() {
        int state = service.playback.getState();

        if (state != 0 && state != 1) {

            int index = service.musicLibrary.indexOfMediaId(service.currentMediaId);
            if (! service.musicLibrary.isValidIndex(index)) {
                MusicService.log("MediaSessionCallback onSkipToPrevious() current=" + service.currentMediaId + " is not found, queue length=" + service.musicLibrary.getTrackCount());
            } else {
                // At index 0 the previous index is -1, for which getMediaIdAt returns null, so
                // there is no skipping back from the first track.
                String previous = service.musicLibrary.getMediaIdAt(index - 1);
                if (previous == null) {
                    MusicService.log("MediaSessionCallback onSkipToPrevious() cannot skip to previous, current=" + service.currentMediaId + ", previous=" + previous + ", queue length=" + service.musicLibrary.getTrackCount());
                } else {
                    MusicService.log("MediaSessionCallback onSkipToPrevious()");

                    boolean isDifferent = ! previous.equals(service.currentMediaId);
                    service.currentMediaId = previous;
                    service.handlePlayRequest();

                    if (isDifferent) {
                        service.reloadMusicIfNeeded();
                    }
                }
            }

        } else {
            MusicService.log("MediaSessionCallback onSkipToPrevious() return directly, state=" + state);
        }
    }

    @Override
    public void onFastForward() {
        int state = service.playback.getState();

        if (state != 0 && state != 1) {

            MusicService.log("MediaSessionCallback onFastForward()");
            // Handed to playback directly; currentMediaId is not touched.
            service.playback.fastForward();
        } else {
            MusicService.log("MediaSessionCallback onFastForward() return directly, state=" + state);
        }
    }

    @Override
    public void onRewind() {
        int state = service.playback.getState();

        if (state != 0 && state != 1) {

            MusicService.log("MediaSessionCallback onRewind()");
            // Like fast forward, it leaves currentMediaId and the track list unchanged.
            service.playback.rewind();
        } else {
            MusicService.log("MediaSessionCallback onRewind() return directly, state=" + state);
        }
    }

    @Override
    public void onStop() {
        MusicService.log("MediaSessionCallback onStop()");
        // Not gated on state; passes null to handleStopRequest.
        service.handleStopRequest(null);
    }
}
