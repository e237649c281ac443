/*
 * Maps Article objects to and from rows of article_table and creates, drops, copies and restores
 * that table. insert writes one row per kept article, with dates stored as epoch milliseconds and
 * list fields packed into strings; fromCursor reads the cursor's current row back by column name
 * into an Article. backup copies the whole table into article_backup_table, and restore rebuilds
 * article_table from that copy and then drops it, so restore only has an effect after a backup.
 */
package com.torririo.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.torririo.app.model.Article;
import com.torririo.app.util.ArticleLink;

import java.util.Date;

public class ArticleTable {
	
	/**
	 * Deletes every row whose article_uri equals the link's escaped form and returns how many rows
	 * went; sqlEscapeString quotes the value so it can sit inside the where clause.
	 */
	public static int deleteByUri(SQLiteDatabase database, ArticleLink source) {
		return database.delete("article_table", "article_uri" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(source.toEscapedString())), null);
	}
	
	/**
	 * Returns -1 without touching the database when the article is not kept; otherwise returns
	 * SQLiteDatabase.insert's row id, which is also -1 when the insert fails.
	 */
	public static long insert(SQLiteDatabase database, Article article) {
		long rowId = -1;
		
		if (article.isKept()) {
			final ContentValues content = new ContentValues();
			
			content.put("article_newspaperId", article.getId());
			content.put("article_uri", article.getSource().toEscapedString());
			// Segments, highlights and highlight offsets are each packed into one TEXT column
			// here, and fromCursor reads them back with decodeSegments, splitLines and
			// parseOffsets.
			content.put("article_textChunksString", Article.encodeSegments(article.getSegments()));
			content.put("article_pageTitle", article.getTitle());
			content.put("article_h1Title", article.getHeadline());
			content.put("article_feedArticleTitle", article.getSlug());
			content.put("article_feedArticleDescription", article.getSummary());
			// Dates are stored as milliseconds since the epoch in INTEGER columns, and fromCursor
			// rebuilds each one with new Date(long), so a stored 0 comes back as the epoch.
			content.put("article_feedArticleUtcPubDate", article.getPublished().getTime());
			// Column names do not follow the getter names (article_starOrder holds
			// getCollectionId, article_fetchFailCount holds getRank), so when adding a field keep
			// this mapping, the column list in create and the argument order in fromCursor in
			// step.
			content.put("article_starOrder", article.getCollectionId());
			content.put("article_starTime", article.getStarredAt().getTime());
			content.put("article_fetchedTime", article.getCachedAt().getTime());
			content.put("article_fetchFailedTime", article.getExpiresAt().getTime());
			content.put("article_fetchFailCount", article.getRank());
			content.put("article_reallyReadTime", article.getLastRead().getTime());
			content.put("article_markedReadTime", article.getLastOpened().getTime());
			content.put("article_touchedTime", article.getUpdatedAt().getTime());
			content.put("article_friendlyReaderSentences", Article.joinLines(article.getHighlights()));
			content.put("article_friendlyReaderIndices", Article.joinOffsets(article.getHighlightOffsets()));
			
			rowId = database.insert("article_table", null, content);
		}
		
		return rowId;
	}
	
	/**
	 * Reads the row the cursor currently points at, so the caller must already have moved it onto
	 * a row. Columns are found by name, so the query must return all eighteen of them;
	 * getColumnIndex gives -1 for a missing one.
	 */
	public static Article fromCursor(final Cursor cursor) {
		int article_newspaperId = cursor.getColumnIndex("article_newspaperId");
		int article_uri = cursor.getColumnIndex("article_uri");
		int article_textChunksString = cursor.getColumnIndex("article_textChunksString");
		int article_pageTitle = cursor.getColumnIndex("article_pageTitle");
		int article_h1Title = cursor.getColumnIndex("article_h1Title");
		int article_feedArticleTitle = cursor.getColumnIndex("article_feedArticleTitle");
		int article_feedArticleDescription = cursor.getColumnIndex("article_feedArticleDescription");
		int article_feedArticleUtcPubDate = cursor.getColumnIndex("article_feedArticleUtcPubDate");
		int article_starOrder = cursor.getColumnIndex("article_starOrder");
		int article_starTime = cursor.getColumnIndex("article_starTime");
		int article_fetchedTime = cursor.getColumnIndex("article_fetchedTime");
		int article_fetchFailedTime = cursor.getColumnIndex("article_fetchFailedTime");
		int article_fetchFailCount = cursor.getColumnIndex("article_fetchFailCount");
		int article_reallyReadTime = cursor.getColumnIndex("article_reallyReadTime");
		int article_markedReadTime = cursor.getColumnIndex("article_markedReadTime");
		int article_touchedTime = cursor.getColumnIndex("article_touchedTime");
		int article_friendlyReaderSentences = cursor.getColumnIndex("article_friendlyReaderSentences");
		int article_friendlyReaderIndices = cursor.getColumnIndex("article_friendlyReaderIndices");
		
		// The arguments follow the same order as the columns in create, ending with the two
		// highlight columns.
		return new Article(cursor.getInt(article_newspaperId), 
				ArticleLink.parse(cursor.getString(article_uri)), 
				Article.decodeSegments(cursor.getString(article_textChunksString)),  
				cursor.getString(article_pageTitle), 
				cursor.getString(article_h1Title), 
				cursor.getString(article_feedArticleTitle), 
				cursor.getString(article_feedArticleDescription), 
				new Date(cursor.getLong(article_feedArticleUtcPubDate)), 
				cursor.getInt(article_starOrder), 
				new Date(cursor.getLong(article_starTime)), 
				new Date(cursor.getLong(article_fetchedTime)), 
				new Date(cursor.getLong(article_fetchFailedTime)), 
				cursor.getInt(article_fetchFailCount), 
				new Date(cursor.getLong(article_reallyReadTime)), 
				new Date(cursor.getLong(article_markedReadTime)), 
				new Date(cursor.getLong(article_touchedTime)), 
				Article.splitLines(cursor.getString(article_friendlyReaderSentences)), 
				Article.parseOffsets(cursor.getString(article_friendlyReaderIndices)));
	}
	
	public static void drop(final SQLiteDatabase database) {
		database.execSQL("DROP TABLE IF EXISTS article_table");
	}

	/**
	 * The table has no primary key or unique constraint, so inserting the same uri twice gives two
	 * rows, and deleteByUri removes both.
	 */
	public static void create(final SQLiteDatabase database) {
		database.execSQL("CREATE TABLE article_table (" +
		"article_newspaperId" + " INTEGER," +
		"article_uri" + " TEXT," +
		"article_textChunksString"  + " TEXT," +
		"article_pageTitle" + " TEXT," +
		"article_h1Title" + " TEXT," +
		"article_feedArticleTitle" + " TEXT," +
		"article_feedArticleDescription" + " TEXT," +
		"article_feedArticleUtcPubDate" + " INTEGER," +
		"article_starOrder" + " INTEGER," +
		"article_starTime" + " INTEGER," +
		"article_fetchedTime" + " INTEGER," +
		"article_fetchFailedTime" + " INTEGER," +
		"article_fetchFailCount" + " INTEGER," +
		"article_reallyReadTime" + " INTEGER," +
		"article_markedReadTime" + " INTEGER," +
		"article_touchedTime" + " INTEGER," +
		"article_friendlyReaderSentences" + " TEXT," +
		"article_friendlyReaderIndices"  + " TEXT" +
		");");
	}
	
	public static void dropBackup(final SQLiteDatabase database) {
		database.execSQL("DROP TABLE IF EXISTS " + "article_backup_table");
	}
	
	/**
	 * Looks the backup table up by name in sqlite_master; any row found means it exists, and the
	 * cursor is closed before the result is returned.
	 */
	public static boolean hasBackup(final SQLiteDatabase database) {
		boolean returnValue = false;
		
		Cursor cursor = database.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name='" + "article_backup_table" + "'", null);
		
		if (cursor.getCount() > 0) returnValue = true;
		
		cursor.close();
		
		return returnValue;
	}
	
	/**
	 * Any earlier backup is dropped first, because CREATE TABLE ... AS fails when the target table
	 * already exists.
	 */
	public static void backup(final SQLiteDatabase database) {
		dropBackup(database);
		
		database.execSQL("CREATE TABLE " + "article_backup_table" + " AS SELECT * FROM " + "article_table");
	}
	
	// will do nothing if there is no backup table
	public static void restore(final SQLiteDatabase database) {
		// only restore if there is a backup table
		if (hasBackup(database)) {
			// The live table is dropped before the copy is made, and the backup is dropped
			// afterwards, so a second restore finds no backup and does nothing.
			database.execSQL("DROP TABLE IF EXISTS " + "article_table");
			database.execSQL("CREATE TABLE " + "article_table" + " AS SELECT * FROM " + "article_backup_table");
			database.execSQL("DROP TABLE IF EXISTS " + "article_backup_table");
		}
	}
}
