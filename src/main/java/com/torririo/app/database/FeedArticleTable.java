/*
 * Stores feed items (Topic) as rows in feedArticle_table, tagged with their feed id, and reads
 * them back by column name; deleteByFeedId removes all rows of one feed. runMigration drops and
 * recreates this table on every upgrade, so its rows do not survive a version change.
 */
package com.torririo.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torririo.app.model.Topic;
import com.torririo.app.util.ArticleLink;

import java.util.Date;

public class FeedArticleTable {
	
	public static int deleteByFeedId(SQLiteDatabase database, int feedId) {
		return database.delete("feedArticle_table", "feedArticle_feedId" + "=" + feedId, null);
	}
	
	/**
	 * An invalid topic returns -1 without an insert; otherwise this returns
	 * SQLiteDatabase.insert's row id, which is -1 on failure.
	 */
	public static long insert(SQLiteDatabase database, Topic topic) {
		long rowId = -1;
		
		if (topic.isValid()) {
			final ContentValues content = new ContentValues();
			
			content.put("feedArticle_feedId", topic.getId());
			content.put("feedArticle_title", topic.getTitle());
			// The description column is filled from getUrl(), and fromCursor passes it back as the
			// third constructor argument, so the write and read sides must change together.
			content.put("feedArticle_description", topic.getUrl());
			content.put("feedArticle_utcPubDate", topic.getDate().getTime());
			content.put("feedArticle_uri", topic.getSource().toEscapedString());
			content.put("feedArticle_order", topic.getPriority());
			
			rowId = database.insert("feedArticle_table", null, content);
		}
		
		return rowId;
	}
	
	/**
	 * Reads the cursor's current row, so the cursor must already be on a row; the publish date
	 * comes back from epoch milliseconds.
	 */
	public static Topic fromCursor(final Cursor cursor) {
		int feedArticle_feedId = cursor.getColumnIndex("feedArticle_feedId");
		int feedArticle_title = cursor.getColumnIndex("feedArticle_title");
		int feedArticle_description = cursor.getColumnIndex("feedArticle_description");
		int feedArticle_utcPubDate = cursor.getColumnIndex("feedArticle_utcPubDate");
		int feedArticle_uri = cursor.getColumnIndex("feedArticle_uri");
		int feedArticle_order = cursor.getColumnIndex("feedArticle_order");
		
		return new Topic(cursor.getInt(feedArticle_feedId), 
				cursor.getString(feedArticle_title), 
				cursor.getString(feedArticle_description), 
				new Date(cursor.getLong(feedArticle_utcPubDate)), 
				ArticleLink.parse(cursor.getString(feedArticle_uri)), 
				cursor.getInt(feedArticle_order));
	}	
	
	public static void drop(final SQLiteDatabase database) {
		database.execSQL("DROP TABLE IF EXISTS feedArticle_table");
	}	
	
	public static void create(final SQLiteDatabase database) {
		database.execSQL("CREATE TABLE feedArticle_table (" +
		"feedArticle_feedId" + " INTEGER," +
		"feedArticle_title" + " TEXT," +
		"feedArticle_description" + " TEXT," +
		"feedArticle_utcPubDate" + " INTEGER," +
		"feedArticle_uri" + " TEXT," +
		"feedArticle_order" + " INTEGER" +
		");");
	}	
}
