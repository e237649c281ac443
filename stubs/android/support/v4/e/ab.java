// Stand-in for the support library's MediaBrowserServiceCompat.Result: hands the calls to a MediaBrowserService.Result.
package android.support.v4.e;

import android.media.browse.MediaBrowser;
import android.service.media.MediaBrowserService;
import java.util.List;

public class ab {
	private final MediaBrowserService.Result<List<MediaBrowser.MediaItem>> x;

	ab(MediaBrowserService.Result<List<MediaBrowser.MediaItem>> x) {
		this.x = x;
	}

	public void a() {
		x.detach();
	}

	@SuppressWarnings("unchecked")
	public void b(Object items) {
		x.sendResult((List<MediaBrowser.MediaItem>) items);
	}
}
