/*
 * Keeps one order and selected flag per newspaper id in sortNewspaper_table and reads them back by
 * column name. The table has no key, so the same newspaper id can appear twice, and
 * deleteByNewspaperId removes every matching row.
 */
package com.torririo.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torririo.app.model.FeedOrderEntry;

public class SortNewspaperTable {
	
	public static int deleteByNewspaperId(SQLiteDatabase database, int newspaperId) {
		return database.delete("sortNewspaper_table", "sortNewspaper_newspaperId=" + newspaperId, null);
	}
	
	/**
	 * An invalid entry returns -1 without an insert; the selected flag is written as 1 or 0.
	 */
	public static long insert(SQLiteDatabase database, FeedOrderEntry entry) {
		long rowId = -1;
		
		if (entry.isValid()) {
			final ContentValues content = new ContentValues();

			content.put("sortNewspaper_newspaperId", entry.getNewspaperId());
			content.put("sortNewspaper_order", entry.getOrder());
			content.put("sortNewspaper_isSelected", (entry.isSelected() ? 1 : 0));

			rowId = database.insert("sortNewspaper_table", null, content);
		}
		
		return rowId;
	}	
	
	// uses newspaperId
	public static FeedOrderEntry fromCursor(final Cursor cursor) {
		int sortNewspaper_newspaperId = cursor.getColumnIndex("sortNewspaper_newspaperId");
		int sortNewspaper_order = cursor.getColumnIndex("sortNewspaper_order");
		int sortNewspaper_isSelected = cursor.getColumnIndex("sortNewspaper_isSelected");

		return new FeedOrderEntry(cursor.getInt(sortNewspaper_newspaperId), 
				cursor.getInt(sortNewspaper_order), 
				(cursor.getInt(sortNewspaper_isSelected) == 1 ? true : false));
	}
	
	public static void drop(final SQLiteDatabase database) {
		database.execSQL("DROP TABLE IF EXISTS sortNewspaper_table");
	}
	
	public static void create(final SQLiteDatabase database) {
		database.execSQL("CREATE TABLE sortNewspaper_table (" +
		"sortNewspaper_newspaperId" + " INTEGER," +
		"sortNewspaper_order" + " INTEGER," +
		"sortNewspaper_isSelected"  + " INTEGER" +
		");");
	}

	/**
	 * A null where clause deletes every row, and the return value is the number of rows removed.
	 */
	public static int deleteAll(SQLiteDatabase database) {
		return database.delete("sortNewspaper_table", null, null);
	}
}
