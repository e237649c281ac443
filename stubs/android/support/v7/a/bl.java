// Stand-in for the support library's NotificationCompat.Builder: hands each call to Notification.Builder (on a channel of its own).
package android.support.v7.a;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class bl {
	private final Notification.Builder b;

	public bl(Context context) {
		context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("media", "Media", NotificationManager.IMPORTANCE_LOW));
		b = new Notification.Builder(context, "media");
	}

	public bl a(int icon, CharSequence title, PendingIntent intent) {
		b.addAction(icon, title, intent);
		return this;
	}

	public bl a(android.support.v4.a.bk action) {
		b.addAction(action.x);
		return this;
	}

	public bl a(bp style) {
		b.setStyle(style.x);
		return this;
	}

	public bl a(int icon) {
		b.setSmallIcon(icon);
		return this;
	}

	public bl a(Bitmap icon) {
		b.setLargeIcon(icon);
		return this;
	}

	public bl b(int visibility) {
		b.setVisibility(visibility);
		return this;
	}

	public bl a(boolean showWhen) {
		b.setShowWhen(showWhen);
		return this;
	}

	public bl b(boolean chronometer) {
		b.setUsesChronometer(chronometer);
		return this;
	}

	public bl c(boolean ongoing) {
		b.setOngoing(ongoing);
		return this;
	}

	public bl a(PendingIntent intent) {
		b.setContentIntent(intent);
		return this;
	}

	public bl a(CharSequence title) {
		b.setContentTitle(title);
		return this;
	}

	public bl b(CharSequence text) {
		b.setContentText(text);
		return this;
	}

	public Notification a() {
		return b.build();
	}
}
