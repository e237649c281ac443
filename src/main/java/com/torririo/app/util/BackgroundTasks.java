/*
 * Starts the app's background work: the HTML parser service, a feed seeding pass and cache
 * cleanup, each on its own thread. These threads read the shared static appContext, so each start
 * method sets it before calling start.
 */
package com.torririo.app.util;

import android.content.Context;

import java.util.Date;

public class BackgroundTasks
{
    static Context appContext;

    private static Date lastCleanup;
    static {
        // Starting from time zero makes the first startThrottledCleanup call always run.
        lastCleanup = new Date(0); }

    public static void startHtmlParser(Context context) {
        appContext = context;

        new HtmlParserStarter().start();
    }

    public static void startFeedRefresh(Context context) {
        appContext = context;

        new FeedRefreshThread().start();
    }

    public static void startThrottledCleanup(Context context) {
        // Allows at most one cleanup every 60000 ms; calls inside that window do nothing and leave
        // appContext unchanged.
        if (DateLabels.nowMillis() - lastCleanup.getTime() >= 60000) {
            appContext = context;
            lastCleanup = DateLabels.now();

            new CacheMaintenanceThread().start();
        }
    }
}
