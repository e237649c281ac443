// Stand-in for the support library's MediaSessionCompat: hands each call to a framework MediaSession.
package android.support.v4.e.a;

import android.app.PendingIntent;
import android.content.Context;
import android.media.session.MediaSession;
import java.util.ArrayList;
import java.util.List;

public class z {
	private final MediaSession x;

	public z(Context context, String tag) {
		x = new MediaSession(context, tag);
	}

	public void a(List queue) {
		List<MediaSession.QueueItem> items = new ArrayList<>();
		for (Object item : queue) items.add(((an) item).x);
		x.setQueue(items);
	}

	public void a(CharSequence title) {
		x.setQueueTitle(title);
	}

	public boolean a() {
		return x.isActive();
	}

	public void a(boolean active) {
		x.setActive(active);
	}

	public void a(bj state) {
		x.setPlaybackState(state.x);
	}

	public void a(android.support.v4.e.ap metadata) {
		x.setMetadata(metadata.x);
	}

	public ar c() {
		return new ar(x.getSessionToken());
	}

	public void a(ab callback) {
		x.setCallback(callback);
	}

	public void a(int flags) {
		x.setFlags(flags);
	}

	public void a(PendingIntent activity) {
		x.setSessionActivity(activity);
	}

	public void b() {
		x.release();
	}
}
