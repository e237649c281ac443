// Stand-in for the support library's MediaBrowserCompat: hands each call to a framework MediaBrowser; its callbacks and items wrap the framework ones.
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import java.util.ArrayList;
import java.util.List;

public class MediaBrowserCompat {
	private final MediaBrowser framework;

	public MediaBrowserCompat(Context context, ComponentName service, ConnectionCallback callback, Bundle hints) {
		framework = new MediaBrowser(context, service, callback, hints);
	}

	public void connect() {
		framework.connect();
	}

	public void disconnect() {
		framework.disconnect();
	}

	public boolean isConnected() {
		return framework.isConnected();
	}

	public String getRoot() {
		return framework.getRoot();
	}

	public MediaSessionCompat.Token getSessionToken() {
		return new MediaSessionCompat.Token(framework.getSessionToken());
	}

	public void unsubscribe(String parentId) {
		framework.unsubscribe(parentId);
	}

	public void subscribe(String parentId, SubscriptionCallback callback) {
		framework.subscribe(parentId, callback.framework);
	}

	/**
	 * Unlike the support class, a connection callback here is itself the framework callback.
	 */
	public static class ConnectionCallback extends MediaBrowser.ConnectionCallback {
	}

	public static class SubscriptionCallback {
		final MediaBrowser.SubscriptionCallback framework = new MediaBrowser.SubscriptionCallback() {
			@Override
			public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children) {
				List<MediaItem> items = new ArrayList<>();
				for (MediaBrowser.MediaItem item : children) items.add(item instanceof MediaItem ? (MediaItem) item : new MediaItem(item));
				SubscriptionCallback.this.onChildrenLoaded(parentId, items);
			}
		};

		public void onChildrenLoaded(String parentId, List children) {
		}
	}

	/**
	 * Unlike the support MediaItem, this one is a subclass of the framework
	 * MediaBrowser.MediaItem.
	 */
	public static class MediaItem extends MediaBrowser.MediaItem {
		public MediaItem(MediaDescriptionCompat description, int flags) {
			super(description.framework, flags);
		}

		MediaItem(MediaBrowser.MediaItem item) {
			super(item.getDescription(), item.getFlags());
		}
	}
}
