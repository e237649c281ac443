// Stand-in for the support library's MediaBrowserCompat: hands each call to a framework MediaBrowser.
package android.support.v4.e;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;

public class g {
	private final MediaBrowser x;

	public g(Context context, ComponentName service, i callback, Bundle hints) {
		x = new MediaBrowser(context, service, callback, hints);
	}

	public void a() {
		x.connect();
	}

	public void b() {
		x.disconnect();
	}

	public boolean c() {
		return x.isConnected();
	}

	public String d() {
		return x.getRoot();
	}

	public android.support.v4.e.a.ar e() {
		return new android.support.v4.e.a.ar(x.getSessionToken());
	}

	public void a(String parentId) {
		x.unsubscribe(parentId);
	}

	public void a(String parentId, t callback) {
		x.subscribe(parentId, callback);
	}
}
