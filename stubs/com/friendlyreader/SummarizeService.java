// Stand-in for FriendlyReader's summarize service: it summarizes the EXTRA_TEXT it is started with
// and sends the answer through the "receiver" PendingIntent that the caller passed.
package com.friendlyreader;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SummarizeService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PendingIntent receiver = intent.getParcelableExtra("receiver");
		try {
			receiver.send(this, 0, Summarizer.summarize(intent.getStringExtra(Intent.EXTRA_TEXT)));
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
