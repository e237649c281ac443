// Stand-in for the support library's PlaybackStateCompat.Builder: hands each call to a PlaybackState.Builder.
package android.support.v4.e.a;

import android.media.session.PlaybackState;

public class bl {
	private final PlaybackState.Builder x = new PlaybackState.Builder();

	public bl a(long actions) {
		x.setActions(actions);
		return this;
	}

	public bl a(String action, String name, int icon) {
		x.addCustomAction(action, name, icon);
		return this;
	}

	public bl a(CharSequence error) {
		x.setErrorMessage(error);
		return this;
	}

	public bl a(int state, long position, float speed, long updateTime) {
		x.setState(state, position, speed, updateTime);
		return this;
	}

	public bl b(long queueItemId) {
		x.setActiveQueueItemId(queueItemId);
		return this;
	}

	public bj a() {
		return new bj(x.build());
	}
}
