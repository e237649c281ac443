// Stand-in for the support library's NotificationCompat.MediaStyle: hands each call to Notification.MediaStyle.
package android.support.v7.a;

import android.app.Notification;

public class bp {
	final Notification.MediaStyle x = new Notification.MediaStyle();

	public bp a(int... actions) {
		x.setShowActionsInCompactView(actions);
		return this;
	}

	public bp a(android.support.v4.e.a.ar token) {
		x.setMediaSession(token.x);
		return this;
	}
}
