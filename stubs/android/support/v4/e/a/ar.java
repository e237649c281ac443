// Stand-in for the support library's MediaSessionCompat.Token: holds a MediaSession.Token and compares by it.
package android.support.v4.e.a;

import android.media.session.MediaSession;

public class ar {
	public final MediaSession.Token x;

	public ar(MediaSession.Token x) {
		this.x = x;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ar && x.equals(((ar) o).x);
	}

	@Override
	public int hashCode() {
		return x.hashCode();
	}
}
