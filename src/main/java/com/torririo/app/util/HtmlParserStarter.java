/*
 * Starts HtmlParserService from a separate thread using BackgroundTasks.appContext, which must
 * already be set.
 */
package com.torririo.app.util;

import android.content.Intent;

import com.torririo.app.service.HtmlParserService;

final class HtmlParserStarter
    extends Thread
{
    @Override
    public void run() {
        Intent intent = new Intent(BackgroundTasks.appContext, HtmlParserService.class);
        BackgroundTasks.appContext.startService(intent);
    }
}
