// Stand-in for the support library's MediaBrowserServiceCompat: a framework MediaBrowserService under the names the code uses.
package android.support.v4.e;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.service.media.MediaBrowserService;
import java.util.List;

public abstract class u extends MediaBrowserService {
	private android.support.v4.e.a.ar token;

	public abstract z a(String clientPackageName, int clientUid, Bundle rootHints);

	public abstract void a(String parentId, ab result);

	@Override
	public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
		z root = a(clientPackageName, clientUid, rootHints);
		return root == null ? null : root.x;
	}

	@Override
	public void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
		a(parentId, new ab(result));
	}

	public void a(String parentId) {
		notifyChildrenChanged(parentId);
	}

	public void a(android.support.v4.e.a.ar token) {
		this.token = token;
		setSessionToken(token.x);
	}

	public android.support.v4.e.a.ar a() {
		return token;
	}
}
