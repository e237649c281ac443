// Stand-in for the support library's MediaMetadataCompat.Builder: hands each call to a MediaMetadata.Builder.
package android.support.v4.e;

import android.graphics.Bitmap;
import android.media.MediaMetadata;

public class ar {
	private final MediaMetadata.Builder x = new MediaMetadata.Builder();

	public ar a(String key, String value) {
		x.putString(key, value);
		return this;
	}

	public ar a(String key, long value) {
		x.putLong(key, value);
		return this;
	}

	public ar a(String key, Bitmap value) {
		x.putBitmap(key, value);
		return this;
	}

	public ap a() {
		return new ap(x.build());
	}
}
