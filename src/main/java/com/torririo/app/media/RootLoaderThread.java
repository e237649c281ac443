/*
 * Waits 200 ms on its own thread, then has the service load the "_ROOT_" children with no result
 * to send.
 */
package com.torririo.app.media;

import android.os.SystemClock;

class RootLoaderThread extends Thread {

    final MusicService service;

    RootLoaderThread(MusicService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        SystemClock.sleep(200);
        service.onLoadChildren("_ROOT_", null);
    }
}
