// Stand-in for the support library's MediaDescriptionCompat: hands each call to a MediaDescription.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;

public class MediaDescriptionCompat {
	public final MediaDescription framework;

	/**
	 * Public here; the real class is made through fromMediaDescription.
	 */
	public MediaDescriptionCompat(MediaDescription framework) {
		this.framework = framework;
	}

	public String getMediaId() {
		return framework.getMediaId();
	}

	public CharSequence getTitle() {
		return framework.getTitle();
	}

	public CharSequence getSubtitle() {
		return framework.getSubtitle();
	}

	public Bitmap getIconBitmap() {
		return framework.getIconBitmap();
	}
}
