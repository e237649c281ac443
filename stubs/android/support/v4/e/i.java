// Stand-in for the support library's MediaBrowserCompat.ConnectionCallback: MediaBrowser.ConnectionCallback under the names the code overrides.
package android.support.v4.e;

import android.media.browse.MediaBrowser;

public class i extends MediaBrowser.ConnectionCallback {
	@Override
	public void onConnected() {
		a();
	}

	@Override
	public void onConnectionSuspended() {
		b();
	}

	@Override
	public void onConnectionFailed() {
		c();
	}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
