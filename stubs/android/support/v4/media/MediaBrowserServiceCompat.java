// Stand-in for the support library's MediaBrowserServiceCompat: a Service whose browser binder and calls belong to a framework MediaBrowserService it runs inside.
package android.support.v4.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.IBinder;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;
import java.util.List;

public abstract class MediaBrowserServiceCompat extends Service {
	private Browser browser;
	private MediaSessionCompat.Token token;

	private class Browser extends MediaBrowserService {
		Browser(Context base) {
			attachBaseContext(base);
		}

		@Override
		public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
			MediaBrowserServiceCompat.BrowserRoot root = MediaBrowserServiceCompat.this.onGetRoot(clientPackageName, clientUid, rootHints);
			return root == null ? null : root.framework;
		}

		@Override
		public void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
			MediaBrowserServiceCompat.this.onLoadChildren(parentId, new MediaBrowserServiceCompat.Result(result));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		browser = new Browser(this);
		browser.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return browser.onBind(intent);
	}

	public abstract BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints);

	public abstract void onLoadChildren(String parentId, Result result);

	public void notifyChildrenChanged(String parentId) {
		browser.notifyChildrenChanged(parentId);
	}

	public void setSessionToken(MediaSessionCompat.Token token) {
		// A null token throws NullPointerException on the next line, where the support class
		// throws IllegalArgumentException.
		this.token = token;
		browser.setSessionToken(token.framework);
	}

	public MediaSessionCompat.Token getSessionToken() {
		return token;
	}

	public static class BrowserRoot {
		final MediaBrowserService.BrowserRoot framework;

		public BrowserRoot(String rootId, Bundle extras) {
			framework = new MediaBrowserService.BrowserRoot(rootId, extras);
		}
	}

	/**
	 * Unlike the support Result, this is not generic. sendResult casts whatever it is given to a
	 * list of framework items.
	 */
	public static class Result {
		private final MediaBrowserService.Result<List<MediaBrowser.MediaItem>> framework;

		Result(MediaBrowserService.Result<List<MediaBrowser.MediaItem>> framework) {
			this.framework = framework;
		}

		public void detach() {
			framework.detach();
		}

		@SuppressWarnings("unchecked")
		public void sendResult(Object items) {
			framework.sendResult((List<MediaBrowser.MediaItem>) items);
		}
	}
}
