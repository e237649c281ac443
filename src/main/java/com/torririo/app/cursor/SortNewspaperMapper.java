package com.torririo.app.cursor;

import android.database.Cursor;

import com.torririo.app.Global;
import com.torririo.app.model.FeedOrderEntry;

/**
 * This class maps cursor to newspaper order entry.
 */

public class SortNewspaperMapper {
	//Get the data from a cursor.
	public static FeedOrderEntry fromCursor(Cursor cursor) {
		int newspaperDomain = cursor.getColumnIndex("sortNewspaper_domain");
		int newspaperOrder = cursor.getColumnIndex("sortNewspaper_order");
		int newspaperIsSelected = cursor.getColumnIndex("sortNewspaper_isSelected");
		// isSelected is true only for a stored 1, so 0 or 2 both read as false. The domain is
		// turned into a source id through Global.
		return new FeedOrderEntry(Global.findSourceInfoByDomain(cursor.getString(newspaperDomain)).getId(),
									cursor.getInt(newspaperOrder),
									cursor.getInt(newspaperIsSelected) == 1);
	}
}
