/*
 * Wraps one SQLite connection behind a process-wide single-permit semaphore, so at most one
 * writable instance exists at a time, while readable instances open without the semaphore. Callers
 * obtain an instance from openWritable or openReadable, which return null on failure, run the
 * query and update methods on it, and must pass it to release, which closes the database, closes
 * the helper and gives back any held permit. Its methods cover articles (star, read and history
 * state), feeds and their fetched headlines, TTS job rows, sort-order tables and Wikipedia
 * digests. The numbered cleanupStage methods prune stale rows or clear their content by age
 * thresholds.
 */
package com.torririo.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torririo.app.Global;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.settings.HistoryMode;
import com.torririo.app.model.Article;
import com.torririo.app.model.Digest;
import com.torririo.app.model.Feed;
import com.torririo.app.model.FeedEntry;
import com.torririo.app.model.FeedOrderEntry;
import com.torririo.app.model.Job;
import com.torririo.app.model.ListKind;
import com.torririo.app.model.Topic;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.DateLabels;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Instances come only from the static factories because the private constructor leaves helper and
 * database null until a factory fills them.
 */
public class ReaderDatabase {

    /**
     * Shared by every instance, so a second openWritable call blocks in acquire until the holder
     * of the single permit calls release.
     */
    private static Semaphore writeSemaphore = new Semaphore(1);
    /**
     * True only while this instance owns the write permit; release reads it to decide whether to
     * give the permit back, then clears it so a second release on the same instance never frees a
     * permit twice.
     */
    private boolean writeLocked = false;

    /**
     * Both stay null until a factory succeeds and are set back to null by release; a method called
     * after release works on a null database.
     */
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    private ReaderDatabase() {
    }

    /**
     * Blocks until the write permit is free, then opens the helper's writable database. It returns
     * null instead of throwing when anything fails, so callers must null-check before use and
     * still pair a non-null result with release.
     */
    public static ReaderDatabase openWritable(Context context) {
        ReaderDatabase db = new ReaderDatabase();
        // Set before acquire so that the catch-all path below, which runs after the permit may
        // already be held, lets release return it.
        db.writeLocked = true;

        try {
            writeSemaphore.acquire();
            logEvent("acquireWritable() semaphore acquired, availablePermits=" + writeSemaphore.availablePermits());

            db.helper = new DatabaseHelper(context);
            db.database = db.helper.getWritableDatabase();
            return db;
        } catch (InterruptedException exc) {
            logEvent("acquireWritable() InterruptedException: " + exc.getMessage());
            // No permit was taken, so release must not give one back.
            db.writeLocked = false;
        } catch (Exception exc) {
            logMessage("acquireWritable() Exception: " + exc.getMessage());
        }

        // Reached only from a catch block; release closes whatever was opened and, when
        // writeLocked is still true, returns the permit taken before the failure.
        release(db);
        return null;
    }

    /**
     * Safe to call more than once on one instance: each resource is closed only when non-null and
     * then cleared, so the second call only logs.
     */
    public static void release(ReaderDatabase db) {
        if (db.database != null) {
            db.database.close();
            db.database = null;
        }

        if (db.helper != null) {
            db.helper.close();
            db.helper = null;
        }

        // With one permit, availablePermits is 0 while any writer holds it. For example, if
        // acquire succeeded and the helper then threw, the count is 0 here and rises back to 1.
        if (db.writeLocked) {
            // Only release the semaphore if no permits are available, so it never exceeds its start value.
            if (writeSemaphore.availablePermits() <= 0) {
                writeSemaphore.release();
            }
            logEvent("release() end, semaphore released, availablePermits=" + writeSemaphore.availablePermits());
        } else {
            logEvent("release() end");
        }

        db.writeLocked = false;
    }

    private static void logMessage(String text) {
        AppLog.logDb("Database " + text);
    }

    private static void logEvent(String text) {
        logMessage(text);
    }

    /**
     * Takes no permit, so readers can run while a writer holds the semaphore; on failure the
     * partly built instance is released and null is returned.
     */
    public static ReaderDatabase openReadable(Context context) {
        ReaderDatabase db = new ReaderDatabase();
        db.writeLocked = false;

        try {
            db.helper = new DatabaseHelper(context);
            db.database = db.helper.getReadableDatabase();
            logMessage("acquireReadable() success");
            return db;
        } catch (Exception exc) {
            release(db);
            return null;
        }
    }

    /**
     * Resets both read timestamps to 0 and refreshes touchedTime on every article that has either
     * timestamp set, as chosen by historyMode. A newspaperFilter below 0 applies the reset to all
     * newspapers, and the return value is the number of rows updated.
     */
    public int clearReadMarks(HistoryMode historyMode, int newspaperFilter) {
        int result = 0;

        ContentValues values = new ContentValues();
        values.put("article_reallyReadTime", (long) 0);
        values.put("article_markedReadTime", (long) 0);
        values.put("article_touchedTime", DateLabels.nowMillis());

        // Ends in " AND " so it can be prefixed directly to the read condition; an empty string
        // leaves that condition standing alone.
        String newspaperFilterString = "";
        if (newspaperFilter >= 0) {
            newspaperFilterString = "article_newspaperId=" + newspaperFilter + " AND ";
        }

        String readFilterString = "";
        if (historyMode == HistoryMode.REALLY_READ) {
            readFilterString = "article_reallyReadTime<>0";
        } else if (historyMode == HistoryMode.MARKED_READ) {
            readFilterString = "article_markedReadTime<>0";
        } else {
            // The parentheses matter, because without them the newspaper filter would bind only to
            // the first timestamp test through AND precedence.
            readFilterString = "(article_reallyReadTime<>0 OR article_markedReadTime<>0)";
        }

        result = database.update("article_table", values, newspaperFilterString + readFilterString, null);
        return result;
    }

    /**
     * Counts rows by running SELECT * and reading the cursor size. Only STAR and HISTORY are
     * counted; every other list kind returns 0 without querying.
     */
    public int countArticles(ListKind listKind, HistoryMode historyMode) {
        String selection = "";
        if (listKind == ListKind.STAR) {
            selection = " WHERE " + "article_starOrder>=0";
        } else if (listKind == ListKind.HISTORY) {
            if (historyMode == HistoryMode.REALLY_READ) {
                selection = " WHERE " + "article_reallyReadTime>0";
            } else if (historyMode == HistoryMode.MARKED_READ) {
                selection = " WHERE " + "article_markedReadTime>0";
            } else {
                // No parentheses are needed here because this condition is the whole WHERE clause.
                selection = " WHERE " + "article_reallyReadTime>0" + " OR " + "article_markedReadTime>0";
            }
        } else {
            return 0; // unsupported list kind
        }

        String query = "SELECT * FROM article_table" + selection;
        Cursor cursor = database.rawQuery(query, null);
        int result = cursor.getCount();
        cursor.close();
        return result;
    }

    /**
     * Stores the sentence array and its offset array as two joined strings on the article row
     * matching the link, and returns how many rows were changed (0 if the article is not stored).
     */
    public int updateFriendlyReader(ArticleLink articleSource,
                                    String[] sentences,
                                    int[] indices) {
        ContentValues values = new ContentValues();
        values.put("article_friendlyReaderSentences", Article.joinLines(sentences));
        values.put("article_friendlyReaderIndices", Article.joinOffsets(indices));

        String selection = "article_uri='" + articleSource.toEscapedString() + "'";
        return database.update("article_table", values, selection, null);
    }

    /**
     * Returns a freshly constructed Feed rather than null when no row has this id; only the first
     * matching row is read.
     */
    public Feed findFeedById(int newspaperId) {
        String selection = " WHERE feed_id=" + newspaperId;

        Feed result = new Feed();
        String query = "SELECT * FROM feed_table" + selection;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = FeedTable.fromCursor(cursor);
        }

        cursor.close();
        return result;
    }

    /**
     * Removes every fetched headline of the feed, then zeroes both the in-memory last-sync date
     * and feed_fetchedTime, so both the object and the row record epoch 0 as their sync time.
     */
    public Feed clearFeedArticles(Feed feed) {
        logMessage("deleteFeedArticles() " + feed.getName());
        FeedArticleTable.deleteByFeedId(database, feed.getId());

        feed.setLastSync(new Date(0));
        ContentValues values = new ContentValues();
        values.put("feed_fetchedTime", (long) 0);
        String selection = "feed_id=" + feed.getId();
        database.update("feed_table", values, selection, null);

        return feed;
    }

    /**
     * Replaces the feed's headline set as a whole: old rows are deleted before inserting, so stale
     * headlines never mix with new ones. The feed's sync time is then set to now both on the
     * object and in feed_fetchedTime.
     */
    public Feed saveFeedArticles(Feed feed, List<Topic> topics) {

        // remove all previous topics of this feed
        FeedArticleTable.deleteByFeedId(database, feed.getId());

        // insert new topics
        for (Topic topic : topics) {
            FeedArticleTable.insert(database, topic);
        }

        // update the feed's sync time
        feed.setLastSync(DateLabels.now());
        // Written from the Date just stored on the feed, so the row and the returned object carry
        // the same millisecond value.
        ContentValues values = new ContentValues();
        values.put("feed_fetchedTime", feed.getLastSync().getTime());
        String selection = "feed_id=" + feed.getId();
        database.update("feed_table", values, selection, null);

        return feed;
    }

    /**
     * Matches on newspaper id and exact title, the title bound as a parameter; an empty Feed is
     * returned when nothing matches.
     */
    public Feed findFeedByTitle(FeedEntry targetFeed) {
        String query;
        String selection = " WHERE feed_newspaperId=" + targetFeed.getNewspaperId() + " AND feed_title=?";

        com.torririo.app.model.Feed result = new Feed();
        query = "SELECT * FROM feed_table" + selection;
        Cursor cursor = database.rawQuery(query, new String[]{targetFeed.getTitle()});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = FeedTable.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the first feed whose stored URI equals the link's escaped string, or an empty Feed.
     */
    public Feed findFeedByUri(ArticleLink articleSource) {
        String query;
        String selection = " WHERE feed_uri='" + articleSource.toEscapedString() + "'";

        com.torririo.app.model.Feed result = new Feed();
        query = "SELECT * FROM feed_table" + selection;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = FeedTable.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Looks up one headline by both feed id and URI, so the same URI stored under another feed is
     * not returned.
     */
    public Topic findFeedArticle(int feedId, ArticleLink articleSource) {
        String query;
        String selection = " WHERE feedArticle_feedId=" + feedId + " AND feedArticle_uri='" + articleSource.toEscapedString() + "'";

        Topic result = new Topic();
        query = "SELECT * FROM feedArticle_table" + selection;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = FeedArticleTable.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Identifies a TTS row by list source (stored as the enum ordinal), feed id and URI.
     * Reordering the ListSource constants would change the ordinal and stop matching stored rows.
     */
    public Job findTtsArticle(ListSource ttsListSource, int ttsFeedId, ArticleLink articleSource) {
        String query = "SELECT * FROM ttsArticle_table"
                + " WHERE ttsArticle_headlineListType=" + ttsListSource.ordinal()
                + " AND ttsArticle_feedId=" + ttsFeedId
                + " AND ttsArticle_uri=?";

        Job result = new Job();
        // The URI is bound as String.valueOf of the link, which is its toString form.
        Cursor c = database.rawQuery(query, new String[]{String.valueOf(articleSource)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = TtsArticleTable.fromCursor(c);
        }
        c.close();
        return result;
    }

    /**
     * Returns starred articles newest star first, because higher starOrder values are assigned to
     * later stars. Rows failing matchesFilter(STAR) are dropped after the query, so a page can
     * hold fewer than count entries.
     */
    public List<Article> listStarredArticles(int filterNewspaperId, int offset, int count) {
        String query = "SELECT * FROM article_table";

        String where = " WHERE ";
        if (filterNewspaperId >= 0) {
            where += "article_newspaperId=" + filterNewspaperId + " AND ";
        }
        where += "article_starOrder>=0";
        query += where + " ORDER BY article_starOrder DESC";
        // Paging applies only with a non-negative offset and a positive count; for example offset
        // 20 and count 10 give LIMIT 20,10, rows 21 to 30, while count 0 returns all rows.
        if (offset >= 0 && count > 0) {
            query += " LIMIT " + offset + "," + count;
        }

        List<Article> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        int length = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < length; i++) {
            Article element = ArticleTable.fromCursor(cursor);
            if (element.matchesFilter(ListKind.STAR)) {
                result.add(element);
            }
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    /**
     * Returns read articles for one newspaper, or for all when filterNewspaperId is negative,
     * sorted by the timestamp that historyMode selects, newest first. Rows are filtered afterwards
     * by matchesFilter(HISTORY).
     */
    public List<Article> listHistoryArticles(int filterNewspaperId, HistoryMode historyMode, int offset, int count) {
        String query = "SELECT * FROM article_table";

        String where = "";
        if (filterNewspaperId >= 0) {
            where = " WHERE article_newspaperId=" + filterNewspaperId + " AND ";
        } else {
            where = " WHERE ";
        }

        if (historyMode == HistoryMode.REALLY_READ) {
            where += "article_reallyReadTime>0";
            query += where + " ORDER BY article_reallyReadTime DESC";
        } else if (historyMode == HistoryMode.MARKED_READ) {
            where += "article_markedReadTime>0";
            query += where + " ORDER BY article_markedReadTime DESC";
        } else {
            where += "(article_reallyReadTime>0 OR article_markedReadTime>0)";
            // The two-argument SQLite MAX picks the later of the two timestamps per row, so an
            // article marked read yesterday and really read today sorts by today.
            query += where + " ORDER BY " + "MAX(article_reallyReadTime,article_markedReadTime) DESC";
        }

        if (offset >= 0 && count > 0) {
            query += " LIMIT " + offset + "," + count;
        }

        List<Article> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        int length = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < length; i++) {
            Article element = ArticleTable.fromCursor(cursor);
            if (element.matchesFilter(ListKind.HISTORY)) {
                result.add(element);
            }
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

   /**
    * Loads a window of TTS jobs around one position in the list, sorted by globalOrder.
    */
   public List<Job> listTtsArticles(ListSource ttsListSource, int ttsFeedId, int targetGlobalOrder) {
       // The window spans four positions on each side; for target 10 it selects globalOrder 6
       // through 14, at most nine rows, fewer near the list edges or where rows are missing.
       String query = "SELECT * FROM ttsArticle_table"
                + " WHERE ttsArticle_headlineListType=" + ttsListSource.ordinal()
                + " AND ttsArticle_feedId=" + ttsFeedId
                + " AND ttsArticle_globalOrder>=" + (targetGlobalOrder - 4)
                + " AND ttsArticle_globalOrder<=" + (targetGlobalOrder + 4)
                + " ORDER BY ttsArticle_globalOrder ASC";

       List<Job> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        int length = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < length; i++) {
            Job element = TtsArticleTable.fromCursor(cursor);
            result.add(element);

            cursor.moveToNext();
        }

        cursor.close();
        return result;
   }

    /**
     * Drops the article backup table and empties all TTS job rows; cleanupStage5Backup is the
     * method that creates the backup again.
     */
    public void cleanupStage1() {
        logMessage("startupCleanup1() BEGIN");
        ArticleTable.dropBackup(database);
        TtsArticleTable.deleteAll(database);
        logMessage("startupCleanup1() END");
    }

    /**
     * Deletes this newspaper's sorted-feed rows before inserting the given list, so the stored set
     * matches the list exactly and no earlier entries remain.
     */
    public void replaceSortedFeeds(int newspaperId, List<FeedEntry> feeds) {
        int noOfDeleted = SortFeedTable.deleteByNewspaperId(database, newspaperId);
        for (FeedEntry feed : feeds) {
            SortFeedTable.insert(database, feed);
        }
        logMessage("insertSortedFeeds() deleteAll => noOfDeleted=" + noOfDeleted);
    }

    /**
     * Removes TTS jobs for one list source and feed only, leaving other lists' jobs intact.
     */
    public void deleteTtsArticles(ListSource type, int feedId) {
        TtsArticleTable.deleteByTypeAndFeed(database, type, feedId);
    }

    /**
     * Deleting by URI first makes this a replace: at most one stored row per article link
     * survives.
     */
    public void saveArticle(Article article) {
        ArticleTable.deleteByUri(database, article.getSource());
        ArticleTable.insert(database, article);
    }

    /**
     * Copies the headline's title into the stored article row and refreshes touchedTime. Nothing
     * is inserted when no article with that URI exists.
     */
    public void updateFromFeedArticle(Topic headline, long currentTime) {
        ContentValues values = new ContentValues();
        values.put("article_feedArticleTitle", headline.getTitle());
        // The headline's getUrl value goes into the description column only when non-empty, so an
        // empty value never overwrites what is already stored.
        if (headline.getUrl().length() > 0) {
            values.put("article_feedArticleDescription", headline.getUrl());
        }
        values.put("article_touchedTime", currentTime);

        String selection = "article_uri=" + "'" + headline.getSource().toEscapedString() + "'";
        database.update("article_table", values, selection, null);
    }


    /**
     * Inserts a TTS job row without deleting first.
     */
    public void saveTtsArticle(Job article) {
        TtsArticleTable.insertArticle(database, article);
    }

    /**
     * Keeps one digest per id by deleting rows whose newspaper id equals the digest's id before
     * inserting.
     */
    public void saveWikipedia(Digest article) {
        WikipediaTable.deleteByNewspaperId(database, article.getId());
        WikipediaTable.insertArticle(database, article);
    }

    /**
     * A negative order is what the star queries treat as unstarred (starOrder>=0 means starred),
     * which is how unstarArticle uses it.
     */
    public void setStarOrder(ArticleLink articleSource, int newOrder) {
        ContentValues values = new ContentValues();
        values.put("article_starOrder", newOrder);
        values.put("article_touchedTime", DateLabels.nowMillis());

        String selection = "article_uri='" + articleSource.toEscapedString() + "'";
        database.update("article_table", values, selection, null);
    }

    /**
     * Replaces the entire newspaper ordering, because deleteAll removes every row regardless of
     * newspaper.
     */
    public void replaceSortedNewspapers(List<FeedOrderEntry> newspapers) {
        int noOfDeleted = SortNewspaperTable.deleteAll(database);
        for (FeedOrderEntry newspaper : newspapers) {
            SortNewspaperTable.insert(database, newspaper);
        }
        logMessage("insertSortedNewspapers() deleteAll => noOfDeleted=" + noOfDeleted);
    }

    /**
     * When one URI appears under several feeds, the row with the latest publish date wins; with no
     * match an empty Topic is returned.
     */
    public Topic findFeedArticleByUri(ArticleLink articleSource) {
        String query = "";
        String selection = " WHERE feedArticle_uri='" + articleSource.toEscapedString() + "'";

        com.torririo.app.model.Topic result = new Topic();
        query = "SELECT * FROM feedArticle_table" + selection
                + " ORDER BY feedArticle_utcPubDate DESC";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = FeedArticleTable.fromCursor(cursor);
        }
        cursor.close();

        return result;
    }

    /**
     * Fetches the single TTS job at an exact position, keyed like findTtsArticle but by
     * globalOrder instead of URI.
     */
    public Job findTtsArticleByOrder(ListSource ttsListSource, int ttsFeedId, int targetGlobalOrder) {
        String query = "SELECT * FROM ttsArticle_table"
                + " WHERE ttsArticle_headlineListType=" + ttsListSource.ordinal()
                + " AND ttsArticle_feedId=" + ttsFeedId
                + " AND ttsArticle_globalOrder=" + targetGlobalOrder;

        Job result = new Job();
        Cursor c = database.rawQuery(query, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = TtsArticleTable.fromCursor(c);
        }
        c.close();
        return result;
    }

    /**
     * Returns the feed's headlines in their stored order, skipping rows for which isValid is
     * false.
     */
    public List<Topic> listFeedArticles(int feedId) {
        String query = "SELECT * FROM feedArticle_table";

        String where = " WHERE feedArticle_feedId=" + feedId;
        query += where + " ORDER BY feedArticle_order ASC";

        List<Topic> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        int length = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < length; i++) {
            Topic element = FeedArticleTable.fromCursor(cursor);
            if (element.isValid()) {
                result.add(element);
            }
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    /**
     * Lists each newspaper id that has at least one article in the given list kind, once per id
     * because of DISTINCT. Unsupported list kinds return an empty list.
     */
    public List<Integer> listNewspaperIds(ListKind listKind, HistoryMode historyMode) {
        List<Integer> result = new ArrayList<>();
        String selection = "";
        if (listKind == ListKind.STAR) {
            selection = " WHERE " + "article_starOrder>=0";
        } else if (listKind == ListKind.HISTORY) {
            if (historyMode == HistoryMode.REALLY_READ) {
                selection = " WHERE " + "article_reallyReadTime>0";
            } else if (historyMode == HistoryMode.MARKED_READ) {
                selection = " WHERE " + "article_markedReadTime>0";
            } else {
                selection = " WHERE " + "article_reallyReadTime>0" + " OR " + "article_markedReadTime>0";
            }
        } else {
            return result; // unsupported list kind
        }
        String query = "SELECT DISTINCT article_newspaperId"
                + " FROM article_table"
                + selection;

        Cursor cursor = database.rawQuery(query, null);
        int length = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < length; i++) {
            result.add(cursor.getInt(0));
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    /**
     * Finds feeds whose last fetch is older than 25 minutes, deletes their stored headlines and
     * zeroes their fetch time, the same state clearFeedArticles leaves. Feeds already at fetch
     * time 0 also match and are reset again.
     */
    public void cleanupStage2() {
        logMessage("startupCleanup2() BEGIN");

        // feeds fetched more than 25 minutes ago
        String idSelection = " WHERE feed_fetchedTime<" + (DateLabels.nowMillis() - 1500000L);
        // The ids are collected first because both the delete and the update below need the same
        // set.
        String idQuery = "SELECT feed_id FROM feed_table" + idSelection;
        Cursor c = database.rawQuery(idQuery, null);
        int noOfIds = c.getCount();

        if (noOfIds <= 0) {
            c.close();
        } else {
            // Builds a comma-separated list for the IN clauses; ids 3 and 7 give "3,7".
            String idList = "";
            c.moveToFirst();
            for (int idx = 0; idx < noOfIds; idx++) {
                idList += (idx > 0) ? "," : "";
                idList += c.getLong(0);
                c.moveToNext();
            }
            c.close();

            // Safe from an empty IN list because this branch runs only when at least one id was
            // found.
            String articleSelection = "feedArticle_feedId IN (" + idList + ")";
            int noOfDeleted = database.delete("feedArticle_table", articleSelection, null);
            logMessage("startupCleanup2() deleted " + noOfDeleted + " FeedArticle");

            ContentValues values = new ContentValues();
            values.put("feed_fetchedTime", (long) 0);

            String updateSelection = "feed_id IN (" + idList + ")";
            int noOfUpdated = database.update("feed_table", values, updateSelection, null);
            logMessage("startupCleanup2() updated " + noOfUpdated + " Feed (fetch-time zero)");
        }

        logMessage("startupCleanup2() END");
    }

    /**
     * Removes the sorted-feed row matching the entry and logs how many rows were removed.
     */
    public void deleteSortedFeed(FeedEntry entry) {
        int noOfRows = SortFeedTable.deleteByTitle(database, entry);
        logMessage("deleteSortedFeed() " + entry.toString() + " => noOfRows=" + noOfRows);
    }

    /**
     * Updates every TTS row with this URI, whatever its list source or feed.
     */
    public void setTtsSentenceCount(ArticleLink articleSource, int sentenceCount) {
        ContentValues values = new ContentValues();
        values.put("ttsArticle_noOfShownSentences", sentenceCount);

        String selection = "ttsArticle_uri='" + articleSource.toEscapedString() + "'";
        database.update("ttsArticle_table", values, selection, null);
    }

    /**
     * Sets starOrder to -1 on all starred articles, or only on one newspaper's when
     * filterNewspaperId is 0 or more, and returns the row count.
     */
    public int unstarArticles(int filterNewspaperId) {
        ContentValues values = new ContentValues();
        values.put("article_starOrder", -1);
        values.put("article_touchedTime", DateLabels.nowMillis());

        String selection = "";
        if (filterNewspaperId >= 0) {
            selection = "article_newspaperId=" + filterNewspaperId + " AND ";
        }
        selection += "article_starOrder>=0";
        return database.update("article_table", values, selection, null);
    }

    /**
     * Returns an empty Article rather than null when no row has this URI.
     */
    public Article findArticleByUri(ArticleLink articleSource) {
        String query = "";
        String selection = " WHERE article_uri='" + articleSource.toEscapedString() + "'";

        com.torririo.app.model.Article result = new Article();
        query = "SELECT * FROM article_table" + selection;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = ArticleTable.fromCursor(cursor);
        }
        cursor.close();

        return result;
    }

    /**
     * Deletes articles fetched more than two hours ago that were never really read, never marked
     * read and are not starred.
     */
    public void cleanupStage3() {
        logMessage("startupCleanup3() BEGIN");

        long elderThan = DateLabels.nowMillis() - 7200000L; // two hours ago
        String dropOldSelection = "";
        // A fetchedTime of 0 also passes this test, so articles that were never fetched and have
        // no read or star state are deleted too.
        dropOldSelection += "article_fetchedTime<" + elderThan;
        dropOldSelection += " AND article_reallyReadTime<=0";
        dropOldSelection += " AND article_markedReadTime<=0";
        dropOldSelection += " AND article_starOrder<0";

        // Rows are removed outright, not cleared; contrast cleanupStage4, which keeps the row and
        // only empties its content.
        int result = database.delete("article_table", dropOldSelection, null);
        logMessage("startupCleanup3() END, deleted " + result + " Articles");
    }

    /**
     * Unstars only those starred articles that have either read timestamp set, optionally for one
     * newspaper, and returns the row count.
     */
    public int unstarReadArticles(int filterNewspaperId) {
        ContentValues values = new ContentValues();
        values.put("article_starOrder", -1);
        values.put("article_touchedTime", DateLabels.nowMillis());

        String selection = "";
        if (filterNewspaperId >= 0) {
            selection = "article_newspaperId=" + filterNewspaperId + " AND ";
        }
        selection += "article_starOrder>=0"
                + " AND (article_reallyReadTime>0 OR article_markedReadTime>0)";

        return database.update("article_table", values, selection, null);
    }

    /**
     * Keeps the rows of unstarred articles whose fetch and both read timestamps are over two hours
     * old but empties their stored text and reader data. Zero timestamps count as old.
     */
    public void cleanupStage4() {
        logMessage("startupCleanup4() BEGIN");

        long now = DateLabels.nowMillis();
        long elderThan = now - 7200000L; // two hours ago
        String dropOldSelection = "";
        dropOldSelection += "article_fetchedTime<" + elderThan;
        dropOldSelection += " AND article_reallyReadTime<" + elderThan;
        dropOldSelection += " AND article_markedReadTime<" + elderThan;
        dropOldSelection += " AND article_starOrder<0";
        // Limiting the update to rows that still have text keeps the logged count to rows actually
        // emptied and leaves already-cleared rows untouched.
        dropOldSelection += " AND article_textChunksString<>''";

        // Resetting fetchedTime to 0 together with the text keeps the row consistent with an
        // article that was never fetched.
        ContentValues values = new ContentValues();
        values.put("article_textChunksString", "");
        values.put("article_fetchedTime", (long) 0);
        values.put("article_touchedTime", now);
        values.put("article_friendlyReaderSentences", "");
        values.put("article_friendlyReaderIndices", "");
        int result = database.update("article_table", values, dropOldSelection, null);

        logMessage("startupCleanup4() END, cleaned " + result + " Article contents");
    }

    /**
     * The increment happens inside SQLite in one statement, so no read of the current count is
     * needed. Zero rows change when the URI is not stored.
     */
    public void markFetchFailed(ArticleLink articleSource) {
        String sql = "UPDATE article_table"
                + " SET article_fetchFailedTime=" + DateLabels.nowMillis()
                + ", article_fetchFailCount=article_fetchFailCount+1"
                + " WHERE article_uri=" + "'" + articleSource.toEscapedString() + "'";

        database.execSQL(sql);
    }

    /**
     * Deletes unstarred articles whose fetch and both read timestamps are all older than 90 days;
     * rows with 0 in those fields also match.
     */
    public void cleanupStage5() {
        logMessage("startupCleanup5() BEGIN");

        long now = DateLabels.nowMillis();
        long elderThan = now - 7776000000L; // 90 days ago
        String dropOldSelection = "";
        dropOldSelection += "article_fetchedTime<" + elderThan;
        dropOldSelection += " AND article_reallyReadTime<" + elderThan;
        dropOldSelection += " AND article_markedReadTime<" + elderThan;
        dropOldSelection += " AND article_starOrder<0";

        int result = database.delete("article_table", dropOldSelection, null);
        logMessage("startupCleanup5() deleted " + result + " very old Articles");

        logMessage("startupCleanup5() END");
    }

    /**
     * Removes the newspaper's ordering row and logs how many rows were removed.
     */
    public void deleteSortedNewspaper(int newspaperId) {
        int noOfRows = SortNewspaperTable.deleteByNewspaperId(database, newspaperId);
        logMessage("deleteSortedNewspaper(" + newspaperId + ") => noOfRows=" + noOfRows);
    }

    /**
     * Records a real read now and clears the marked-read time, so at most one of the two read
     * timestamps is set after this call. When the article is not stored yet, a minimal row is
     * built from its newest headline and inserted.
     */
    public void markReallyRead(ArticleLink articleSource) {
        long now = DateLabels.nowMillis();
        ContentValues values = new ContentValues();
        values.put("article_reallyReadTime", now);
        values.put("article_markedReadTime", (long) 0);
        values.put("article_touchedTime", now);

        String selection = "article_uri=" + "'" + articleSource.toEscapedString() + "'";
        int noOfUpdates = database.update("article_table", values, selection, null);

        Date savedDate = DateLabels.now();
        // An update count of 0 means no row had this URI; the source lookup must return a valid
        // entry before anything is inserted.
        if (noOfUpdates == 0) {
            com.torririo.app.region.SourceConfig site = Global.getSourceInfoByLink(articleSource);
            if (site.isValid()) {
                Date zeroDate = new Date(0);
                Topic headline = findFeedArticleByUri(articleSource);
                // Built with star order -1 (unstarred), empty text and zeroed dates; savedDate
                // fills the really-read slot and the last slot. It differs from markMarkedRead's
                // call only in which read slot gets savedDate.
                Article newArticle = new Article(site.getId(),
                        articleSource, "",
                        "", headline.getTitle(),
                        headline.getUrl(), headline.getDate(),
                        -1, zeroDate, zeroDate, zeroDate, 0, savedDate, zeroDate, savedDate);
                // Rows for which isKept is false are skipped, so the read state is then not
                // persisted at all.
                if (newArticle.isKept()) {
                    ArticleTable.insert(database, newArticle);
                }
            }
        }
    }

    /**
     * Counts rows via SELECT * and cursor size; 0 when the newspaper has no ordering.
     */
    public int countSortedFeeds(int newspaperId) {

        String query = "SELECT * FROM sortFeed_table"
                + " WHERE sortFeed_newspaperId=" + newspaperId;
        Cursor c = database.rawQuery(query, null);
        int noOfRows = c.getCount();
        c.close();
        return noOfRows;
    }

    /**
     * Copies the article table into its backup; clearArticleStates restores from it and
     * cleanupStage1 drops it.
     */
    public void cleanupStage5Backup() {
        ArticleTable.backup(database);
    }

    /**
     * The mirror of markReallyRead: sets the marked-read time, clears the real-read time and
     * inserts a minimal row from the newest headline when the article is not yet stored.
     */
    public void markMarkedRead(ArticleLink articleSource) {
        Date savedDate = DateLabels.now();
        long savedTime = savedDate.getTime();
        ContentValues values = new ContentValues();
        values.put("article_reallyReadTime", (long) 0);
        values.put("article_markedReadTime", savedTime);
        values.put("article_touchedTime", savedTime);

        String selection = "article_uri=" + "'" + articleSource.toEscapedString() + "'";
        int noOfUpdates = database.update("article_table", values, selection, null);

        if (noOfUpdates == 0) {
            com.torririo.app.region.SourceConfig site = Global.getSourceInfoByLink(articleSource);
            if (site.isValid()) {
                Date zeroDate = new Date(0);
                Topic headline = findFeedArticleByUri(articleSource);
                // savedDate goes to the marked-read slot and the last slot, while the really-read
                // slot stays at epoch 0.
                Article newArticle = new Article(site.getId(),
                        articleSource, "",
                        "", headline.getTitle(),
                        headline.getUrl(), headline.getDate(),
                        -1, zeroDate, zeroDate, zeroDate, 0, zeroDate, savedDate, savedDate);
                if (newArticle.isKept()) {
                    ArticleTable.insert(database, newArticle);
                }
            }
        }
    }

    /**
     * Returns the newspaper's feed ordering ascending by sortFeed_order, leaving out rows for
     * which isValid is false.
     */
    public List<FeedEntry> listSortedFeeds(int newspaperId) {
        String query = "SELECT * FROM sortFeed_table"
                + " WHERE sortFeed_newspaperId=" + newspaperId
                + " ORDER BY sortFeed_order ASC";

        List<FeedEntry> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        int length = cursor.getCount();
        cursor.moveToFirst();
        int visible = 0;
        int hidden = 0;
        for (int i = 0; i < length; i++) {
            FeedEntry element = SortFeedTable.fromCursor(cursor);

            // Only valid entries reach the result.
            if (element.isValid()) {
                result.add(element);
                if (element.isSelected()) {
                    visible += 1;
                }
            } else {
                hidden += 1;
            }

            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    /**
     * Delegates to ArticleTable.drop on the open database.
     */
    public void clearArticleTable() {
        ArticleTable.drop(database);
    }

    /**
     * Restores the article table from the copy that cleanupStage5Backup made.
     */
    public void clearArticleStates() {
        ArticleTable.restore(database);
    }

    /**
     * Clears both read timestamps for one article and refreshes touchedTime, without changing its
     * star state.
     */
    public void clearReadState(ArticleLink articleSource) {
        ContentValues values = new ContentValues();
        values.put("article_reallyReadTime", (long) 0);
        values.put("article_markedReadTime", (long) 0);
        values.put("article_touchedTime", DateLabels.nowMillis());

        String selection = "article_uri=" + "'" + articleSource.toEscapedString() + "'";
        database.update("article_table", values, selection, null);
    }

    /**
     * The parameter is matched against wikipedia_newspaperId, the same key saveWikipedia deletes
     * by; an empty Digest is returned when nothing matches.
     */
    public Digest findWikipedia(int articleId) {
        String query = "";
        String selection = " WHERE wikipedia_newspaperId=" + articleId;

        Digest result = new Digest();
        query = "SELECT * FROM wikipedia_table" + selection;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = WikipediaTable.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Selects starred articles whose fetchedTime is 0 or less, meaning content that was never
     * fetched or was reset, then keeps those passing matchesFilter(STAR).
     */
    public List<Article> listUnfetchedStarred() {
        String query = "SELECT * FROM article_table";

        String where = " WHERE ";
        where += "article_starOrder>=0"
                + " AND article_fetchedTime<=0";
        query += where;

        List<Article> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        int length = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < length; i++) {
            Article element = ArticleTable.fromCursor(cursor);
            if (element.matchesFilter(ListKind.STAR)) {
                result.add(element);
            }
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    /**
     * Gives the article the next star order so it sorts first in listStarredArticles, records the
     * star time, and inserts a new row when none exists.
     */
    public void starArticle(ArticleLink articleSource) {

        Date savedDate = DateLabels.now();
        long savedTime = savedDate.getTime();
        // Read before the update, so a restarred article moves to the top: if the highest stored
        // order is 5, it gets 6 even if it was starred before.
        int newOrder = maxStarOrder() + 1;

        ContentValues values = new ContentValues();
        values.put("article_starOrder", newOrder);
        values.put("article_starTime", savedTime);
        values.put("article_touchedTime", savedTime);

        String selection = "article_uri=" + "'" + articleSource.toEscapedString() + "'";
        int noOfUpdates = database.update("article_table", values, selection, null);

        // Unlike the read markers, this path inserts without an isKept check once the source is
        // valid.
        if (noOfUpdates == 0) {
            com.torririo.app.region.SourceConfig site = Global.getSourceInfoByLink(articleSource);
            if (site.isValid()) {
                Topic headline = findFeedArticleByUri(articleSource);
                // An invalid headline is swapped for a blank Topic, so title, URL and date come
                // from a default object, not from a partial row.
                if (!headline.isValid()) {
                    headline = new Topic();
                }
                Date zeroDate = new Date(0);
                Article newArticle = new Article(site.getId(),
                        articleSource, "",
                        "", headline.getTitle(),
                        headline.getUrl(), headline.getDate(),
                        newOrder, savedDate, zeroDate, zeroDate, 0, zeroDate, zeroDate, savedDate);
                // newOrder and savedDate fill the star slots and savedDate the last slot; all read
                // slots stay at epoch 0.
                ArticleTable.insert(database, newArticle);
            }
        }
    }

    /**
     * Reads the starred row with the highest article_starOrder and returns that Article's
     * getCollectionId; with no starred row a default Article supplies the value.
     */
    public int maxStarOrder() {
        String query = "SELECT * FROM article_table";
        String orderBy = " ORDER BY article_starOrder DESC";

        String where = " WHERE ";
        where += "article_starOrder>=0";
        query += where + orderBy;

        Article result = new Article();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = ArticleTable.fromCursor(cursor);
        }
        cursor.close();
        return result.getCollectionId();
    }

    /**
     * Sets the order to -1 and refreshes touchedTime through setStarOrder.
     */
    public void unstarArticle(ArticleLink articleSource) {
        setStarOrder(articleSource, -1);
    }

    /**
     * Returns the newspaper ordering ascending by sortNewspaper_order, keeping only entries for
     * which isValid is true.
     */
    public List<FeedOrderEntry> listSortedNewspapers() {
        String query = "SELECT * FROM sortNewspaper_table"
                + " ORDER BY sortNewspaper_order ASC";

        List<FeedOrderEntry> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        int length = cursor.getCount();
        cursor.moveToFirst();
        int visible = 0;
        int hidden = 0;
        for (int i = 0; i < length; i++) {
            FeedOrderEntry element = SortNewspaperTable.fromCursor(cursor);

            if (element.isValid()) {
                result.add(element);
                if (element.isSelected()) {
                    visible += 1;
                }
            } else {
                hidden += 1;
            }

            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

}
