/*
 * Builds a FeedEntry from the cursor's current row. It takes the title, the source id found by the
 * stored domain and the sort order. The selected flag is true only when the stored integer is
 * exactly 1, so a stored 2 reads as false.
 */
package com.torririo.app.cursor;

import android.database.Cursor;

import com.torririo.app.Global;
import com.torririo.app.model.FeedEntry;

/**
 * This class maps cursor to feed entry.
 */

public class SortFeedMapper {
	//Get the data from a cursor.
	public static FeedEntry fromCursor(Cursor cursor) {
		int feedTitle = cursor.getColumnIndex("sortFeed_title");
		int feedDomain = cursor.getColumnIndex("sortFeed_domain");
		int feedOrder = cursor.getColumnIndex("sortFeed_order");
		int feedIsSelected = cursor.getColumnIndex("sortFeed_isSelected");
		return new FeedEntry(cursor.getString(feedTitle),
									Global.findSourceInfoByDomain(cursor.getString(feedDomain)).getId(),
									cursor.getInt(feedOrder),
									cursor.getInt(feedIsSelected) == 1);
	}
}
