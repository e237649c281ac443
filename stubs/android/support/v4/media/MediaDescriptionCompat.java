// Stand-in for the support library's MediaDescriptionCompat: hands each call to a MediaDescription.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;

public class MediaDescriptionCompat {
	public final MediaDescription x;

	public MediaDescriptionCompat(MediaDescription x) {
		this.x = x;
	}

	public String getMediaId() {
		return x.getMediaId();
	}

	public CharSequence getTitle() {
		return x.getTitle();
	}

	public CharSequence getSubtitle() {
		return x.getSubtitle();
	}

	public Bitmap getIconBitmap() {
		return x.getIconBitmap();
	}
}
