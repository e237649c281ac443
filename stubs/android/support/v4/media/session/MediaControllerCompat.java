// Stand-in for the support library's MediaControllerCompat: hands each call to a framework MediaController; its callback gets the framework callbacks with their arguments wrapped.
package android.support.v4.media.session;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import java.util.ArrayList;
import java.util.List;

public class MediaControllerCompat {
	private final MediaController framework;

	public MediaControllerCompat(Context context, MediaSessionCompat.Token token) {
		framework = new MediaController(context, token.framework);
	}

	public TransportControls getTransportControls() {
		return new TransportControls(framework.getTransportControls());
	}

	public void registerCallback(Callback callback) {
		framework.registerCallback(callback.framework);
	}

	public void unregisterCallback(Callback callback) {
		framework.unregisterCallback(callback.framework);
	}

	public PlaybackStateCompat getPlaybackState() {
		PlaybackState state = framework.getPlaybackState();
		return state == null ? null : new PlaybackStateCompat(state);
	}

	public MediaMetadataCompat getMetadata() {
		MediaMetadata metadata = framework.getMetadata();
		return metadata == null ? null : new MediaMetadataCompat(metadata);
	}

	public abstract static class Callback {
		final MediaController.Callback framework = new MediaController.Callback() {
			@Override
			public void onSessionDestroyed() {
				Callback.this.onSessionDestroyed();
			}

			@Override
			public void onExtrasChanged(Bundle extras) {
				Callback.this.onExtrasChanged(extras);
			}

			@Override
			public void onPlaybackStateChanged(PlaybackState state) {
				Callback.this.onPlaybackStateChanged(state == null ? null : new PlaybackStateCompat(state));
			}

			@Override
			public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
				// The framework info is dropped, so none of the volume, stream or playback-type
				// fields of the real PlaybackInfo reach the callback.
				Callback.this.onAudioInfoChanged(new PlaybackInfo());
			}

			@Override
			public void onMetadataChanged(MediaMetadata metadata) {
				Callback.this.onMetadataChanged(metadata == null ? null : new MediaMetadataCompat(metadata));
			}

			@Override
			public void onQueueTitleChanged(CharSequence title) {
				Callback.this.onQueueTitleChanged(title);
			}

			@Override
			public void onSessionEvent(String event, Bundle extras) {
				Callback.this.onSessionEvent(event, extras);
			}

			@Override
			public void onQueueChanged(List<MediaSession.QueueItem> queue) {
				List<MediaSessionCompat.QueueItem> items = null;
				if (queue != null) {
					items = new ArrayList<>();
					for (MediaSession.QueueItem item : queue) items.add(new MediaSessionCompat.QueueItem(item));
				}
				Callback.this.onQueueChanged(items);
			}
		};

		public void onSessionDestroyed() {
		}

		public void onExtrasChanged(Bundle extras) {
		}

		public void onPlaybackStateChanged(PlaybackStateCompat state) {
		}

		public void onAudioInfoChanged(PlaybackInfo info) {
		}

		public void onMetadataChanged(MediaMetadataCompat metadata) {
		}

		public void onQueueTitleChanged(CharSequence title) {
		}

		public void onSessionEvent(String event, Bundle extras) {
		}

		public void onQueueChanged(List queue) {
		}
	}

	// The code only passes it on, so it holds nothing.
	public static class PlaybackInfo {
	}

	public static class TransportControls {
		private final MediaController.TransportControls framework;

		TransportControls(MediaController.TransportControls framework) {
			this.framework = framework;
		}

		public void play() {
			framework.play();
		}

		public void seekTo(long position) {
			framework.seekTo(position);
		}

		public void playFromMediaId(String mediaId, Bundle extras) {
			framework.playFromMediaId(mediaId, extras);
		}

		public void pause() {
			framework.pause();
		}

		public void sendCustomAction(String action, Bundle args) {
			framework.sendCustomAction(action, args);
		}

		public void stop() {
			framework.stop();
		}

		public void fastForward() {
			framework.fastForward();
		}

		public void skipToNext() {
			framework.skipToNext();
		}

		public void rewind() {
			framework.rewind();
		}

		public void skipToPrevious() {
			framework.skipToPrevious();
		}
	}
}
