// Stand-in for the support library's NotificationCompat (v4): its Action holds a Notification.Action.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;

public class NotificationCompat {
	public static class Action {
		public final Notification.Action framework;

		/**
		 * Wraps a framework Notification.Action, unlike the support Action, which keeps icon,
		 * title and intent in its own fields.
		 */
		public Action(int icon, CharSequence title, PendingIntent intent) {
			framework = new Notification.Action(icon, title, intent);
		}
	}
}
