// Stand-in for the support library's MediaControllerCompat.TransportControls: hands each call to MediaController.TransportControls.
package android.support.v4.e.a;

import android.media.session.MediaController;
import android.os.Bundle;

public class r {
	private final MediaController.TransportControls x;

	r(MediaController.TransportControls x) {
		this.x = x;
	}

	public void a() {
		x.play();
	}

	public void a(long position) {
		x.seekTo(position);
	}

	public void a(String mediaId, Bundle extras) {
		x.playFromMediaId(mediaId, extras);
	}

	public void b() {
		x.pause();
	}

	public void b(String action, Bundle args) {
		x.sendCustomAction(action, args);
	}

	public void c() {
		x.stop();
	}

	public void d() {
		x.fastForward();
	}

	public void e() {
		x.skipToNext();
	}

	public void f() {
		x.rewind();
	}

	public void g() {
		x.skipToPrevious();
	}
}
