// Stand-in for the support library's MediaSessionCompat: hands each call to a framework MediaSession; its callback, queue items and token are the framework ones.
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.Context;
import android.media.session.MediaSession;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import java.util.ArrayList;
import java.util.List;

public class MediaSessionCompat {
	private final MediaSession x;

	public MediaSessionCompat(Context context, String tag) {
		x = new MediaSession(context, tag);
	}

	public void setQueue(List queue) {
		List<MediaSession.QueueItem> items = new ArrayList<>();
		for (Object item : queue) items.add(((QueueItem) item).x);
		x.setQueue(items);
	}

	public void setQueueTitle(CharSequence title) {
		x.setQueueTitle(title);
	}

	public boolean isActive() {
		return x.isActive();
	}

	public void setActive(boolean active) {
		x.setActive(active);
	}

	public void setPlaybackState(PlaybackStateCompat state) {
		x.setPlaybackState(state.x);
	}

	public void setMetadata(MediaMetadataCompat metadata) {
		x.setMetadata(metadata.x);
	}

	public Token getSessionToken() {
		return new Token(x.getSessionToken());
	}

	public void setCallback(Callback callback) {
		x.setCallback(callback);
	}

	public void setFlags(int flags) {
		x.setFlags(flags);
	}

	public void setSessionActivity(PendingIntent activity) {
		x.setSessionActivity(activity);
	}

	public void release() {
		x.release();
	}

	public abstract static class Callback extends MediaSession.Callback {
	}

	public static class QueueItem {
		final MediaSession.QueueItem x;

		public QueueItem(MediaDescriptionCompat description, long id) {
			this(new MediaSession.QueueItem(description.x, id));
		}

		QueueItem(MediaSession.QueueItem x) {
			this.x = x;
		}

		public MediaDescriptionCompat getDescription() {
			return new MediaDescriptionCompat(x.getDescription());
		}

		public long getQueueId() {
			return x.getQueueId();
		}
	}

	public static class Token {
		public final MediaSession.Token x;

		public Token(MediaSession.Token x) {
			this.x = x;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Token && x.equals(((Token) o).x);
		}

		@Override
		public int hashCode() {
			return x.hashCode();
		}
	}
}
