// Stand-in for the support library's MediaControllerCompat.Callback: MediaController.Callback with its arguments wrapped.
package android.support.v4.e.a;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.support.v4.e.ap;
import java.util.ArrayList;
import java.util.List;

public abstract class i extends MediaController.Callback {
	@Override
	public void onSessionDestroyed() {
		a();
	}

	@Override
	public void onExtrasChanged(Bundle extras) {
		a(extras);
	}

	@Override
	public void onPlaybackStateChanged(PlaybackState state) {
		a(state == null ? null : new bj(state));
	}

	@Override
	public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
		a(new q());
	}

	@Override
	public void onMetadataChanged(MediaMetadata metadata) {
		a(metadata == null ? null : new ap(metadata));
	}

	@Override
	public void onQueueTitleChanged(CharSequence title) {
		a(title);
	}

	@Override
	public void onSessionEvent(String event, Bundle extras) {
		a(event, extras);
	}

	@Override
	public void onQueueChanged(List<MediaSession.QueueItem> queue) {
		List<an> items = null;
		if (queue != null) {
			items = new ArrayList<>();
			for (MediaSession.QueueItem item : queue) items.add(new an(item));
		}
		a(items);
	}

	public void a() {
	}

	public void a(Bundle extras) {
	}

	public void a(bj state) {
	}

	public void a(q info) {
	}

	public void a(ap metadata) {
	}

	public void a(CharSequence title) {
	}

	public void a(String event, Bundle extras) {
	}

	public void a(List queue) {
	}
}
