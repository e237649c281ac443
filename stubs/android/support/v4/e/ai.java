// Stand-in for the support library's MediaDescriptionCompat: hands each call to a MediaDescription.
package android.support.v4.e;

import android.graphics.Bitmap;
import android.media.MediaDescription;

public class ai {
	public final MediaDescription x;

	public ai(MediaDescription x) {
		this.x = x;
	}

	public String a() {
		return x.getMediaId();
	}

	public CharSequence b() {
		return x.getTitle();
	}

	public CharSequence c() {
		return x.getSubtitle();
	}

	public Bitmap d() {
		return x.getIconBitmap();
	}
}
