/*
 * Seeds the stored feed order for each configured source that has none yet. It turns the source's
 * seed list into model FeedEntry rows numbered in list order and writes them in one replace call.
 * Two FeedEntry classes are in use, so the model one is always written fully qualified.
 */
package com.torririo.app.util;

import com.torririo.app.Global;
import com.torririo.app.article.FeedEntry;
import com.torririo.app.article.SiteSource;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.region.SourceConfig;

import java.util.ArrayList;
import java.util.List;

final class FeedRefreshThread
    extends Thread
{
    @Override
    public void run() {
        ReaderDatabase database = ReaderDatabase.openWritable(BackgroundTasks.appContext);
        if (database != null)
        {
            for (SiteSource source : Global.sources) {
                SourceConfig sourceConfig = source.getConfig();
                // Sources that already have sorted feeds are skipped, so changes made later to a
                // site's seed list never reach them.
                if (database.countSortedFeeds(sourceConfig.getId()) == 0)
                {
                    List<com.torririo.app.model.FeedEntry> sortedFeeds = new ArrayList<>();
                    int sortOrder = 0;
                    for (FeedEntry feed : source.getSeedUrls()) {
                        // sortOrder++ numbers entries from 0 in seed-list order, so a 17-entry
                        // list gets orders 0 to 16.
                        com.torririo.app.model.FeedEntry sortedFeed = new com.torririo.app.model.FeedEntry(feed.title,sourceConfig.getId(), sortOrder++, feed.paid);
                        sortedFeeds.add(sortedFeed); }

                    database.replaceSortedFeeds(sourceConfig.getId(), sortedFeeds); }}

            ReaderDatabase.release(database); }
    }
}
