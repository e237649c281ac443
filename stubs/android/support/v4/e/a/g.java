// Stand-in for the support library's MediaControllerCompat: hands each call to a framework MediaController.
package android.support.v4.e.a;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.support.v4.e.ap;

public class g {
	private final MediaController x;

	public g(Context context, ar token) {
		x = new MediaController(context, token.x);
	}

	public r a() {
		return new r(x.getTransportControls());
	}

	public void a(i callback) {
		x.registerCallback(callback);
	}

	public void b(i callback) {
		x.unregisterCallback(callback);
	}

	public bj b() {
		PlaybackState state = x.getPlaybackState();
		return state == null ? null : new bj(state);
	}

	public ap c() {
		MediaMetadata metadata = x.getMetadata();
		return metadata == null ? null : new ap(metadata);
	}
}
