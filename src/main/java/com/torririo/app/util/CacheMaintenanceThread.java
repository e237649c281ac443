/*
 * Runs five database cleanup stages in a fixed order. Each stage opens its own writable handle
 * from BackgroundTasks.appContext, releases it afterwards, and is followed by a 100 ms pause.
 */
package com.torririo.app.util;

import android.os.SystemClock;

import com.torririo.app.database.ReaderDatabase;

final class CacheMaintenanceThread
    extends Thread
{
    @Override
    public void run() {
        ReaderDatabase database1 = ReaderDatabase.openWritable(BackgroundTasks.appContext);
        // If the open returns null, this stage is skipped but the later stages still try their own
        // opens, so one failed stage does not stop the rest.
        if (database1 != null) {
            database1.cleanupStage1();

            ReaderDatabase.release(database1); }

        // The handle is released before each pause and a new one is opened for the next stage, so
        // none is held during the sleeps.
        SystemClock.sleep(100);

        ReaderDatabase database2 = ReaderDatabase.openWritable(BackgroundTasks.appContext);
        if (database2 != null) {
            database2.cleanupStage2();

            ReaderDatabase.release(database2); }

        SystemClock.sleep(100);

        ReaderDatabase database3 = ReaderDatabase.openWritable(BackgroundTasks.appContext);
        if (database3 != null) {
            database3.cleanupStage3();

            ReaderDatabase.release(database3); }

        SystemClock.sleep(100);

        ReaderDatabase database4 = ReaderDatabase.openWritable(BackgroundTasks.appContext);
        if (database4 != null) {
            database4.cleanupStage4();

            ReaderDatabase.release(database4); }

        SystemClock.sleep(100);

        ReaderDatabase database5 = ReaderDatabase.openWritable(BackgroundTasks.appContext);
        if (database5 != null) {
            database5.cleanupStage5();

            ReaderDatabase.release(database5); }
    }

}
