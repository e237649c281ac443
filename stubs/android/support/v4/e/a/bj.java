// Stand-in for the support library's PlaybackStateCompat: hands each call to a PlaybackState.
package android.support.v4.e.a;

import android.media.session.PlaybackState;

public class bj {
	final PlaybackState x;

	bj(PlaybackState x) {
		this.x = x;
	}

	public int a() {
		return x.getState();
	}

	public long d() {
		return x.getActions();
	}

	public CharSequence e() {
		return x.getErrorMessage();
	}
}
