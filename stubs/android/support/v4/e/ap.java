// Stand-in for the support library's MediaMetadataCompat: hands each call to a MediaMetadata.
package android.support.v4.e;

import android.media.MediaMetadata;

public class ap {
	public final MediaMetadata x;

	public ap(MediaMetadata x) {
		this.x = x;
	}

	public ai a() {
		return new ai(x.getDescription());
	}

	public String c(String key) {
		return x.getString(key);
	}
}
