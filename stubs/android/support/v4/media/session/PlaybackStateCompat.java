// Stand-in for the support library's PlaybackStateCompat and its Builder: hand each call to a PlaybackState and its Builder.
package android.support.v4.media.session;

import android.media.session.PlaybackState;

public class PlaybackStateCompat {
	final PlaybackState x;

	PlaybackStateCompat(PlaybackState x) {
		this.x = x;
	}

	public int getState() {
		return x.getState();
	}

	public long getActions() {
		return x.getActions();
	}

	public CharSequence getErrorMessage() {
		return x.getErrorMessage();
	}

	public static class Builder {
		private final PlaybackState.Builder x = new PlaybackState.Builder();

		public Builder setActions(long actions) {
			x.setActions(actions);
			return this;
		}

		public Builder addCustomAction(String action, String name, int icon) {
			x.addCustomAction(action, name, icon);
			return this;
		}

		public Builder setErrorMessage(CharSequence error) {
			x.setErrorMessage(error);
			return this;
		}

		public Builder setState(int state, long position, float speed, long updateTime) {
			x.setState(state, position, speed, updateTime);
			return this;
		}

		public Builder setActiveQueueItemId(long queueItemId) {
			x.setActiveQueueItemId(queueItemId);
			return this;
		}

		public PlaybackStateCompat build() {
			return new PlaybackStateCompat(x.build());
		}
	}
}
