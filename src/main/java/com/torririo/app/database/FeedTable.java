/*
 * Writes Feed objects into feed_table and reads them back by column name. feed_id is the INTEGER
 * PRIMARY KEY, so inserting an id that already exists fails and insert returns -1; runMigration
 * recreates this table and refills it from the configured sources.
 */
package com.torririo.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torririo.app.model.Feed;
import com.torririo.app.util.ArticleLink;

import java.util.Date;

public class FeedTable {
	
	/**
	 * An invalid feed returns -1 without an insert.
	 */
	public static long insert(SQLiteDatabase database, Feed feed) {
		long rowId = -1;
		
		if (feed.isValid()) {
			final ContentValues content = new ContentValues();
			
			content.put("feed_id", feed.getId());
			content.put("feed_title", feed.getName());
			// feed_newspaperId is filled from getPosition and feed_favoriteOrder from
			// getUnreadCount; fromCursor passes both back in the same constructor positions, so
			// change the two methods together.
			content.put("feed_newspaperId", feed.getPosition());
			content.put("feed_uri", feed.getSource().toEscapedString());
			content.put("feed_fetchedTime", feed.getLastSync().getTime());
			content.put("feed_favoriteOrder", feed.getUnreadCount());
			
			rowId = database.insert("feed_table", null, content);
		}
		
		return rowId;
	}
	
	public static Feed fromCursor(final Cursor cursor) {
		int feed_id = cursor.getColumnIndex("feed_id");
		int feed_title = cursor.getColumnIndex("feed_title");
		int feed_newspaperId = cursor.getColumnIndex("feed_newspaperId");
		int feed_uri = cursor.getColumnIndex("feed_uri");
		int feed_fetchedTime = cursor.getColumnIndex("feed_fetchedTime");
		int feed_favoriteOrder = cursor.getColumnIndex("feed_favoriteOrder");
		
		return new Feed(cursor.getInt(feed_id), cursor.getString(feed_title), 
				cursor.getInt(feed_newspaperId), 
				ArticleLink.parse(cursor.getString(feed_uri)), 
				new Date(cursor.getLong(feed_fetchedTime)), 
				cursor.getInt(feed_favoriteOrder));
	}	
	
	public static void drop(final SQLiteDatabase database) {
		database.execSQL("DROP TABLE IF EXISTS feed_table");
	}	

	/**
	 * In SQLite an INTEGER PRIMARY KEY is an alias for the rowid, so the row id returned by insert
	 * equals the feed id.
	 */
	public static void create(final SQLiteDatabase database) {
		database.execSQL("CREATE TABLE feed_table (" +
		"feed_id" + " INTEGER PRIMARY KEY," +
		"feed_title" + " TEXT," +
		"feed_newspaperId" + " INTEGER," +
		"feed_uri"  + " TEXT," +
		"feed_fetchedTime" + " INTEGER," +
		"feed_favoriteOrder" + " INTEGER" +
		");");
	}	
}
