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
	private final MediaSession framework;

	public MediaSessionCompat(Context context, String tag) {
		framework = new MediaSession(context, tag);
	}

	public void setQueue(List queue) {
		List<MediaSession.QueueItem> items = new ArrayList<>();
		// A null queue throws here, while the real session takes null to clear the queue.
		for (Object item : queue) items.add(((QueueItem) item).framework);
		framework.setQueue(items);
	}

	public void setQueueTitle(CharSequence title) {
		framework.setQueueTitle(title);
	}

	public boolean isActive() {
		return framework.isActive();
	}

	public void setActive(boolean active) {
		framework.setActive(active);
	}

	public void setPlaybackState(PlaybackStateCompat state) {
		framework.setPlaybackState(state.framework);
	}

	public void setMetadata(MediaMetadataCompat metadata) {
		framework.setMetadata(metadata.framework);
	}

	public Token getSessionToken() {
		return new Token(framework.getSessionToken());
	}

	public void setCallback(Callback callback) {
		// Passed on as is, since this Callback is itself a MediaSession.Callback; the real
		// Callback is a type of its own that the session wraps.
		framework.setCallback(callback);
	}

	public void setFlags(int flags) {
		framework.setFlags(flags);
	}

	public void setSessionActivity(PendingIntent activity) {
		framework.setSessionActivity(activity);
	}

	public void release() {
		framework.release();
	}

	public abstract static class Callback extends MediaSession.Callback {
	}

	public static class QueueItem {
		final MediaSession.QueueItem framework;

		public QueueItem(MediaDescriptionCompat description, long id) {
			this(new MediaSession.QueueItem(description.framework, id));
		}

		QueueItem(MediaSession.QueueItem framework) {
			this.framework = framework;
		}

		public MediaDescriptionCompat getDescription() {
			return new MediaDescriptionCompat(framework.getDescription());
		}

		public long getQueueId() {
			return framework.getQueueId();
		}
	}

	public static class Token {
		public final MediaSession.Token framework;

		public Token(MediaSession.Token framework) {
			this.framework = framework;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Token && framework.equals(((Token) o).framework);
		}

		@Override
		public int hashCode() {
			return framework.hashCode();
		}
	}
}
