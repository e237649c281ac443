// Stand-in for the support library's PlaybackStateCompat and its Builder: the state codes are PlaybackState's, and each call is handed to a PlaybackState and its Builder.
package android.support.v4.media.session;

import android.media.session.PlaybackState;

public class PlaybackStateCompat {
	public static final int STATE_NONE = PlaybackState.STATE_NONE;
	public static final int STATE_STOPPED = PlaybackState.STATE_STOPPED;
	public static final int STATE_PAUSED = PlaybackState.STATE_PAUSED;
	public static final int STATE_PLAYING = PlaybackState.STATE_PLAYING;
	public static final int STATE_FAST_FORWARDING = PlaybackState.STATE_FAST_FORWARDING;
	public static final int STATE_REWINDING = PlaybackState.STATE_REWINDING;
	public static final int STATE_BUFFERING = PlaybackState.STATE_BUFFERING;
	public static final int STATE_ERROR = PlaybackState.STATE_ERROR;
	public static final int STATE_CONNECTING = PlaybackState.STATE_CONNECTING;
	public static final int STATE_SKIPPING_TO_PREVIOUS = PlaybackState.STATE_SKIPPING_TO_PREVIOUS;
	public static final int STATE_SKIPPING_TO_NEXT = PlaybackState.STATE_SKIPPING_TO_NEXT;
	public static final int STATE_SKIPPING_TO_QUEUE_ITEM = PlaybackState.STATE_SKIPPING_TO_QUEUE_ITEM;

	final PlaybackState framework;

	/**
	 * The real class is made through fromPlaybackState instead.
	 */
	PlaybackStateCompat(PlaybackState framework) {
		this.framework = framework;
	}

	public int getState() {
		return framework.getState();
	}

	public long getActions() {
		return framework.getActions();
	}

	public CharSequence getErrorMessage() {
		return framework.getErrorMessage();
	}

	public static class Builder {
		private final PlaybackState.Builder framework = new PlaybackState.Builder();

		public Builder setActions(long actions) {
			framework.setActions(actions);
			return this;
		}

		public Builder addCustomAction(String action, String name, int icon) {
			framework.addCustomAction(action, name, icon);
			return this;
		}

		public Builder setErrorMessage(CharSequence error) {
			framework.setErrorMessage(error);
			return this;
		}

		public Builder setState(int state, long position, float speed, long updateTime) {
			framework.setState(state, position, speed, updateTime);
			return this;
		}

		public Builder setActiveQueueItemId(long queueItemId) {
			framework.setActiveQueueItemId(queueItemId);
			return this;
		}

		public PlaybackStateCompat build() {
			return new PlaybackStateCompat(framework.build());
		}
	}
}
