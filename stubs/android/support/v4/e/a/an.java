// Stand-in for the support library's MediaSessionCompat.QueueItem: holds a MediaSession.QueueItem.
package android.support.v4.e.a;

import android.media.session.MediaSession;
import android.support.v4.e.ai;

public class an {
	final MediaSession.QueueItem x;

	public an(ai description, long id) {
		this(new MediaSession.QueueItem(description.x, id));
	}

	an(MediaSession.QueueItem x) {
		this.x = x;
	}

	public ai a() {
		return new ai(x.getDescription());
	}

	public long b() {
		return x.getQueueId();
	}
}
