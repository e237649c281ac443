/*
 * Sends an article's text to an external summarizing service and turns every request outcome into
 * one ".ArticleSummarized" broadcast carrying the article uri. requestSummary reads the article
 * from ReaderDatabase, skips it if it already has highlights or a recent request is pending, and
 * otherwise starts the remote service with a PendingIntent that points back at this receiver.
 * onReceive takes the returned sentences and indices, writes them through updateFriendlyReader and
 * broadcasts. The static pendingRequests list is shared between requestSummary, which adds and
 * prunes entries, and isBeingHandled, which reads it; onReceive never removes entries, so they
 * only leave through the 20 s pruning.
 */
package com.torririo.app.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.ArticleText;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.DateLabels;
import com.torririo.app.util.TextMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands articles to the external app Friendly Reader for summarizing and stores the
 * summary sentences it sends back. Every outcome ends with an ".ArticleSummarized" broadcast.
 */
public class FriendlyReaderCommunicator extends BroadcastReceiver {
    // requests sent to Friendly Reader; entries older than 20 s are dropped
    private static List pendingRequests = new ArrayList();




    /**
     * Asks Friendly Reader to summarize the article behind the given uri, unless it is already
     * summarized or a request for it is pending. If the request cannot be sent, the
     * ".ArticleSummarized" broadcast is sent right away.
     */
    public static void requestSummary(Context componentOwner, String caller, ArticleLink uri) {
        // Stays true on the already-summarized and already-pending paths, so those paths send no
        // broadcast.
        boolean success = true;
        Intent fr_service_intent;
        long now = DateLabels.nowMillis();

        for (Iterator iter = pendingRequests.iterator(); iter.hasNext(); ) {
            TimestampedUri link = (TimestampedUri)
                    iter.next();
            // Strictly greater than 20000 ms: an entry made at 0 is kept at now=20000 and dropped
            // at now=20001.
            if (now - link.date.getTime() > 20000) {
                iter.remove();
            }
        }

        
        // A new Article is used if the database cannot be opened, so the checks below run on it
        // rather than on a lookup result.
        Article a = new Article();
        ReaderDatabase dbholder = ReaderDatabase.openReadable(componentOwner);
        if (dbholder == null) {
            log("startRemoteService() cannot open database");
        } else {
            a = dbholder.findArticleByUri(uri);
            // The database is released right after the single lookup and is not held during the
            // remote call.
            ReaderDatabase.release(dbholder);
        }

        if (a.hasHighlights()) {
            log("\"" + caller + "\" startRemoteService() do nothing, is already summarized " + uri);
        } else if(isBeingHandled(uri)) {
            log("\"" + caller + "\" startRemoteService() do nothing, is being handled " + uri);
        } else {
            // Only a completed startService sets this back to true; an article without non-small
            // segments, or any exception, falls through to the failure broadcast.
            success = false;
            if (a.hasNonSmallSegments()) {
                try {
                    Intent intent = new Intent(componentOwner,
                            FriendlyReaderCommunicator.class);
                    // Same key that onReceive reads, so the reply can be matched to its article.
                    intent.putExtra(componentOwner.getPackageName()
                            + ".ArticleUri", a.getSource().toString());
                    // The request code comes from the article's hashCode, and FLAG_UPDATE_CURRENT
                    // replaces the extras of an existing PendingIntent with the same code instead
                    // of keeping the old uri.
                    PendingIntent pi = PendingIntent.getBroadcast(componentOwner, a.hashCode(),
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Bundle bundle = new Bundle();
                    // The PendingIntent targets this receiver class, so a reply sent through it
                    // arrives in onReceive.
                    bundle.putParcelable("receiver", pi);

                    fr_service_intent = new Intent();
                    fr_service_intent.setComponent(new ComponentName(
                            "com.friendlyreader",
                            "com.friendlyreader.SummarizeService"));

                    fr_service_intent.putExtras(bundle);
                    fr_service_intent.putExtra(Intent.EXTRA_TEXT, ArticleText.joinParagraphs(a, TextMode.FOR_SUMMARIZING_WITH_FRIENDLY_READER));
                    log("\"" + caller + "\" startRemoteService() articleUri");

                    componentOwner.startService(fr_service_intent);
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (success) {
                // The timestamp lets isBeingHandled suppress repeat requests for this uri for
                // about 20 s, even if no reply arrives.
                pendingRequests.add(new TimestampedUri(uri));
            } else {
                // The failure broadcast has the same action and extra as the success broadcast in
                // onReceive, so listeners handle both in the same way.
                Intent intent = new Intent();
                String PACKAGE_NAME = componentOwner.getPackageName();
                intent.setAction(PACKAGE_NAME + ".ArticleSummarized");
                intent.putExtra(PACKAGE_NAME + ".ArticleUri", uri.toString());
                log("\"" + caller + "\" startRemoteService() cannot summarize, sendBroadcast anyway " + uri);
                componentOwner.sendBroadcast(intent);
            }
        }
    }

    private static void log(String msg) {
        AppLog.logService("FriendlyReaderCommunicator " + msg);
    }

    /**
     * getPackageInfo throws when the package is absent; any exception is read as not installed.
     */
    public static boolean isFriendlyReaderInstalled(Context componentOwner) {
        boolean found = true;
        PackageManager pm = componentOwner.getPackageManager();

        try {
            pm.getPackageInfo("com.friendlyreader", PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            found = false;
        }

        return found;
    }

    /**
     * Entries are not pruned here, so a stale entry still counts until the next requestSummary
     * call.
     */
    public static boolean isBeingHandled(ArticleLink a) {
        boolean found = false;
        for (Iterator iter = pendingRequests.iterator(); iter.hasNext(); ) {
            TimestampedUri link = (TimestampedUri)
                    iter.next();
            if (link.uri.equals(a)) {
                found = true;
                break;
            }
        }
        return found;
    }


    /**
     * Receives the summary sentences and their indices from Friendly Reader, stores them
     * for the article and sends the ".ArticleSummarized" broadcast.
     */
    @Override
    public void onReceive(Context componentOwner, Intent intent) {
        int highlighted = 0;
        String data = intent.getStringExtra(componentOwner.getPackageName() + ".ArticleUri");

        String[] summarySentences = intent.getStringArrayExtra("sentences");
        int [] summaryPosIds = intent.getIntArrayExtra("indices");

        // Missing or empty arrays, or a length mismatch such as 3 sentences and 2 indices, are
        // rejected with no broadcast.
        if (summarySentences == null || summaryPosIds == null || summarySentences.length <= 0 || summarySentences.length != summaryPosIds.length) {
            log("onReceive() unknown");
        } else {
            ArticleLink uri = new ArticleLink(data);
            if (uri.isEmpty()) {
                log("onReceive() unknown");
            } else {
                // If the database cannot be opened, highlighted stays 0 and the broadcast below is
                // still sent.
                ReaderDatabase dbholder = ReaderDatabase.openWritable(componentOwner);
                if (dbholder!=null) {
                    highlighted = dbholder.updateFriendlyReader(uri, summarySentences, summaryPosIds);
                    ReaderDatabase.release(dbholder);
                }

                if (highlighted > 0) {
                    log("onReceive() success, received " + summaryPosIds.length + " no of sentences, send broadcast " + data);
                } else {
                    log("onReceive() ERROR could not write FriendlyReader data to DB, send broadcast anyway " + data);
                }

                // Sent whether or not the write succeeded; the log line above is the only
                // difference between the two cases.
                Intent success = new Intent();
                String PACKAGE_NAME = componentOwner.getPackageName();
                success.setAction(PACKAGE_NAME + ".ArticleSummarized");
                success.putExtra(PACKAGE_NAME + ".ArticleUri", uri.toString());
                componentOwner.sendBroadcast(success);

            }
        } 
    }



}
