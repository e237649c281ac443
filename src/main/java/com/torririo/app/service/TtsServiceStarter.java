/*
 * Runnable that calls startService for TtsService on the context given at construction, so the
 * start can run wherever a Runnable is accepted.
 */
package com.torririo.app.service;

import android.content.Context;
import android.content.Intent;

class TtsServiceStarter implements Runnable {

    private Context context;

    public TtsServiceStarter(Context appCtx) {
        this.context = appCtx;
    }

    @Override public void run() {
        context.startService(new Intent(context, TtsService.class));
    }

}
