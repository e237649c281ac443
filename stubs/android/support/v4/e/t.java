// Stand-in for the support library's MediaBrowserCompat.SubscriptionCallback: hands the loaded children on as r items.
package android.support.v4.e;

import android.media.browse.MediaBrowser;
import java.util.ArrayList;
import java.util.List;

public class t extends MediaBrowser.SubscriptionCallback {
	@Override
	public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children) {
		List<r> items = new ArrayList<>();
		for (MediaBrowser.MediaItem item : children) items.add(item instanceof r ? (r) item : new r(item));
		a(parentId, items);
	}

	public void a(String parentId, List children) {
	}
}
