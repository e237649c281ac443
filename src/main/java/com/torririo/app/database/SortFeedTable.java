/*
 * Stores per-source feed ordering rows (title, newspaper id, order and a selected flag kept as 0
 * or 1) in sortFeed_table and reads them back. The table has no key, so rows are found either by
 * newspaper id alone or by title together with newspaper id, and each delete removes every
 * matching row and returns the count.
 */
package com.torririo.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.torririo.app.model.FeedEntry;

public class SortFeedTable {
	
	public static int deleteByNewspaperId(SQLiteDatabase database, int newspaperId) {
		return database.delete("sortFeed_table", "sortFeed_newspaperId=" + newspaperId, null);
	}
	
	/**
	 * An invalid entry returns -1 without an insert; the boolean is written as 1 or 0 because
	 * SQLite has no boolean type.
	 */
	public static long insert(SQLiteDatabase database, FeedEntry entry) {
		long rowId = -1;
		
		if (entry.isValid()) {
			final ContentValues content = new ContentValues();
			
			content.put("sortFeed_title", entry.getTitle());
			content.put("sortFeed_newspaperId", entry.getNewspaperId());
			content.put("sortFeed_order", entry.getOrder());
			content.put("sortFeed_isSelected", entry.isSelected() ? 1 : 0);
			
			rowId = database.insert("sortFeed_table", null, content);
		}
		
		return rowId;
	}
	
	/**
	 * Any stored flag other than 1 reads back as not selected.
	 */
	public static FeedEntry fromCursor(final Cursor cursor) {
		int sortFeed_title = cursor.getColumnIndex("sortFeed_title");
		int sortFeed_newspaperId = cursor.getColumnIndex("sortFeed_newspaperId");
		int sortFeed_order = cursor.getColumnIndex("sortFeed_order");
		int sortFeed_isSelected = cursor.getColumnIndex("sortFeed_isSelected");

		return new FeedEntry(cursor.getString(sortFeed_title), 
				cursor.getInt(sortFeed_newspaperId), 
				cursor.getInt(sortFeed_order), 
				cursor.getInt(sortFeed_isSelected) == 1 ? true : false);
	}	
	
	public static void drop(final SQLiteDatabase database) {
		database.execSQL("DROP TABLE IF EXISTS sortFeed_table");
	}
	
	/**
	 * The title is quoted by sqlEscapeString, while the numeric newspaper id is concatenated as
	 * is; duplicate rows with the same title and id are all deleted.
	 */
	public static int deleteByTitle(SQLiteDatabase database, FeedEntry entry) {
		return database.delete("sortFeed_table", "sortFeed_title=" + DatabaseUtils.sqlEscapeString(String.valueOf(entry.getTitle())) + " AND sortFeed_newspaperId=" +entry.getNewspaperId(), null);
	}		

	public static void create(final SQLiteDatabase database) {
		database.execSQL("CREATE TABLE sortFeed_table (" +
		"sortFeed_title" + " TEXT," +
		"sortFeed_newspaperId" + " INTEGER," +
		"sortFeed_order" + " INTEGER," +
		"sortFeed_isSelected" + " INTEGER" +
		");");
	}
}
