// Stand-in for the support library's MediaSessionCompat.Callback: MediaSession.Callback under the names the code overrides.
package android.support.v4.e.a;

import android.media.session.MediaSession;
import android.os.Bundle;

public abstract class ab extends MediaSession.Callback {
	@Override
	public void onPlay() {
		a();
	}

	@Override
	public void onPlayFromMediaId(String mediaId, Bundle extras) {
		a(mediaId, extras);
	}

	@Override
	public void onSkipToQueueItem(long id) {
		a(id);
	}

	@Override
	public void onPause() {
		b();
	}

	@Override
	public void onSeekTo(long position) {
		b(position);
	}

	@Override
	public void onPlayFromSearch(String query, Bundle extras) {
		b(query, extras);
	}

	@Override
	public void onSkipToNext() {
		c();
	}

	@Override
	public void onCustomAction(String action, Bundle extras) {
		c(action, extras);
	}

	@Override
	public void onSkipToPrevious() {
		d();
	}

	@Override
	public void onFastForward() {
		e();
	}

	@Override
	public void onRewind() {
		f();
	}

	@Override
	public void onStop() {
		g();
	}

	public void a() {
	}

	public void a(String mediaId, Bundle extras) {
	}

	public void a(long id) {
	}

	public void b() {
	}

	public void b(long position) {
	}

	public void b(String query, Bundle extras) {
	}

	public void c() {
	}

	public void c(String action, Bundle extras) {
	}

	public void d() {
	}

	public void e() {
	}

	public void f() {
	}

	public void g() {
	}
}
