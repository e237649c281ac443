// Stand-in for the support library's MediaBrowserServiceCompat.BrowserRoot: holds a MediaBrowserService.BrowserRoot.
package android.support.v4.e;

import android.os.Bundle;
import android.service.media.MediaBrowserService;

public class z {
	final MediaBrowserService.BrowserRoot x;

	public z(String rootId, Bundle extras) {
		x = new MediaBrowserService.BrowserRoot(rootId, extras);
	}
}
