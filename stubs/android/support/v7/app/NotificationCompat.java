// Stand-in for the support library's NotificationCompat (v7): its Builder and MediaStyle hand each call to Notification.Builder (on a channel of its own) and Notification.MediaStyle.
package android.support.v7.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {
	public static class Builder {
		private final Notification.Builder b;

		public Builder(Context context) {
			// Unlike the real Builder(Context), this makes a low-importance channel, the one every
			// notification built here uses.
			context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("media", "Media", NotificationManager.IMPORTANCE_LOW));
			b = new Notification.Builder(context, "media");
		}

		public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
			b.addAction(icon, title, intent);
			return this;
		}

		public Builder addAction(Action action) {
			b.addAction(action.framework);
			return this;
		}

		public Builder setStyle(MediaStyle style) {
			b.setStyle(style.framework);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			b.setSmallIcon(icon);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			b.setLargeIcon(icon);
			return this;
		}

		public Builder setVisibility(int visibility) {
			b.setVisibility(visibility);
			return this;
		}

		public Builder setShowWhen(boolean showWhen) {
			b.setShowWhen(showWhen);
			return this;
		}

		public Builder setUsesChronometer(boolean chronometer) {
			b.setUsesChronometer(chronometer);
			return this;
		}

		public Builder setOngoing(boolean ongoing) {
			b.setOngoing(ongoing);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			b.setContentIntent(intent);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			b.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			b.setContentText(text);
			return this;
		}

		public Notification build() {
			return b.build();
		}
	}

	public static class MediaStyle {
		final Notification.MediaStyle framework = new Notification.MediaStyle();

		public MediaStyle setShowActionsInCompactView(int... actions) {
			framework.setShowActionsInCompactView(actions);
			return this;
		}

		public MediaStyle setMediaSession(MediaSessionCompat.Token token) {
			framework.setMediaSession(token.framework);
			return this;
		}
	}
}
