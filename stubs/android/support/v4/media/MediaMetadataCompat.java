// Stand-in for the support library's MediaMetadataCompat and its Builder: hand each call to a MediaMetadata and its Builder.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaMetadata;

public class MediaMetadataCompat {
	public final MediaMetadata x;

	public MediaMetadataCompat(MediaMetadata x) {
		this.x = x;
	}

	public MediaDescriptionCompat getDescription() {
		return new MediaDescriptionCompat(x.getDescription());
	}

	public String getString(String key) {
		return x.getString(key);
	}

	public static class Builder {
		private final MediaMetadata.Builder x = new MediaMetadata.Builder();

		public Builder putString(String key, String value) {
			x.putString(key, value);
			return this;
		}

		public Builder putLong(String key, long value) {
			x.putLong(key, value);
			return this;
		}

		public Builder putBitmap(String key, Bitmap value) {
			x.putBitmap(key, value);
			return this;
		}

		public MediaMetadataCompat build() {
			return new MediaMetadataCompat(x.build());
		}
	}
}
