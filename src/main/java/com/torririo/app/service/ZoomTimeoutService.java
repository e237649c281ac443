package com.torririo.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.torririo.app.util.AppLog;

// Each start command (re)starts a short timer; the actual work
// is done only when the timer fires.

public class ZoomTimeoutService extends Service {

    ZoomTimeoutService self = this;

    private Handler handler;
    private Runnable timeoutTask;

    /**
     * A no-argument Handler binds to the calling thread's looper, which here is the main thread
     * that onStartCommand runs on.
     */
    final void startTimer(long period_millisec) {
        log("startTimer(" + period_millisec + ")");
        handler = new Handler();
        timeoutTask = new ZoomTimeoutRunnable(self);
        handler.postDelayed(timeoutTask, period_millisec);
    }

    static void log(String message) {
        AppLog.logService("ZoomTimeoutService " + message);
    }

    @Override public IBinder onBind(Intent i) {
        return null;
    }

    // WARNING !!!
    // Note the service is running in main UI thread

    @Override public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Cancelling the queued task before posting a new one means a burst of start commands runs
        // the work once, 6000 ms after the last start.
        if (( handler != null) && (timeoutTask != null)) {
            log("onStartCommand() stop timer");
            handler.removeCallbacks(timeoutTask);
        } else {
            log("onStartCommand()");
        }
        startTimer(6000);
        return START_REDELIVER_INTENT;
    }

}
