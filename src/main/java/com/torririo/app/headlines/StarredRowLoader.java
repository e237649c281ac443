/*
 * Builds the starred-articles list, one headline row per article returned by the starred query,
 * which receives the feedId argument. Each row is dated by the article's publication time and
 * shows its source's logo and name. When nothing is starred and errors are wanted, a single info
 * row says the list is empty.
 */
package com.torririo.app.headlines;

import android.content.Context;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.activity.ArticleColors;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.ColorUtils;
import com.torririo.app.util.DateLabels;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StarredRowLoader extends RowLoader {

	public StarredRowLoader(Context context) {
		super(context);
	}
	
	@Override
	protected List buildRows(ReaderDatabase db, Settings settings, ArticleColors colors, boolean showErrors, int feedId) {
        List rows = new ArrayList();
        Calendar calendar = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Calendar tempCal = Calendar.getInstance();
		String text = ColorUtils.toHexString(colors.textColor);
		String time = ColorUtils.toHexString(colors.timeColor);
		List articles = db.listStarredArticles(feedId, -1, -1);
        for (Article starred: (List<Article>) articles) {
    		SourceConfig source = Global.getSourceInfoByLink(starred.getSource());
    		String shortDate = "";
    		// Articles without a valid publication timestamp keep an empty date, which ListRow
    		// leaves out of the detail.
    		if (DateLabels.isValidTimestamp(starred.getPublished())) {
         		tempCal.setTime(starred.getPublished());
    			shortDate = DateLabels.formatShort(context, tempCal, calendar, yesterday);
    		}
        	rows.add(new ListRow(context, ListSource.STAR, starred,
                	iconLoader.getLogo(source.getId()),
                	source.getName(), shortDate, text, time, settings));
        }
        // With errors hidden, an empty list is returned as is, and reload still adds its first
        // empty row.
        if (rows.isEmpty() && showErrors) {
        	rows.add(new ListRow(context.getString(R.string.headlines_starred_empty), text));
        }
        return rows;
	}
	
}
