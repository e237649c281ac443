// Stand-in for the support library's NotificationCompat.Action: holds a Notification.Action.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;

public class bk {
	public final Notification.Action x;

	public bk(int icon, CharSequence title, PendingIntent intent) {
		x = new Notification.Action(icon, title, intent);
	}
}
