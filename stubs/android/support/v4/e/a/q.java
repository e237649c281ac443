// Stand-in for the support library's MediaControllerCompat.PlaybackInfo: holds a MediaController.PlaybackInfo.
package android.support.v4.e.a;

import android.media.session.MediaController;

public class q {
	final MediaController.PlaybackInfo x;

	q(MediaController.PlaybackInfo x) {
		this.x = x;
	}
}
