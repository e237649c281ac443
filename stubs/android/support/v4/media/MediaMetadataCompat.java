// Stand-in for the support library's MediaMetadataCompat and its Builder: hand each call to a MediaMetadata and its Builder.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaMetadata;

public class MediaMetadataCompat {
	public final MediaMetadata framework;

	/**
	 * Public here; the real class is made through fromMediaMetadata.
	 */
	public MediaMetadataCompat(MediaMetadata framework) {
		this.framework = framework;
	}

	public MediaDescriptionCompat getDescription() {
		return new MediaDescriptionCompat(framework.getDescription());
	}

	public String getString(String key) {
		return framework.getString(key);
	}

	public static class Builder {
		private final MediaMetadata.Builder framework = new MediaMetadata.Builder();

		public Builder putString(String key, String value) {
			framework.putString(key, value);
			return this;
		}

		public Builder putLong(String key, long value) {
			framework.putLong(key, value);
			return this;
		}

		public Builder putBitmap(String key, Bitmap value) {
			framework.putBitmap(key, value);
			return this;
		}

		public MediaMetadataCompat build() {
			return new MediaMetadataCompat(framework.build());
		}
	}
}
