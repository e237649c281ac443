// Stand-in for the support library's MediaBrowserCompat.MediaItem: a framework MediaBrowser.MediaItem.
package android.support.v4.e;

import android.media.browse.MediaBrowser;

public class r extends MediaBrowser.MediaItem {
	public r(ai description, int flags) {
		super(description.x, flags);
	}

	r(MediaBrowser.MediaItem item) {
		super(item.getDescription(), item.getFlags());
	}

	public String a() {
		return getMediaId();
	}
}
