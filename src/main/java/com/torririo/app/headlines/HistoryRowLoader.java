/*
 * Builds the reading-history list: one headline row per history article, followed by a pass that
 * inserts a pinned date separator before the first row of each calendar day. The history mode
 * setting is passed to the query and also picks which date groups each row. Today and yesterday
 * get word labels, while older days get a short date.
 */
package com.torririo.app.headlines;

import android.content.Context;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.activity.ArticleColors;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.settings.HistoryMode;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.ColorUtils;
import com.torririo.app.util.DateLabels;
import com.torririo.app.util.DayRelation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryRowLoader extends RowLoader {
	
	public HistoryRowLoader(Context context) {
		super(context);
	}
	
	@Override
	protected List buildRows(ReaderDatabase db, Settings settings, ArticleColors colors, boolean showErrors, int feedId) {
        List rows = new ArrayList();
        Calendar calendar = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar tempCal = Calendar.getInstance();
        Calendar tempCal2 = Calendar.getInstance();
		List articles = db.listHistoryArticles(feedId, settings.getHistoryMode(), 0, 500);
		String text = ColorUtils.toHexString(colors.textColor);
        for (Article history: (List<Article>) articles) {
        	// Each row shows its source's logo and name.
        	SourceConfig source = Global.getSourceInfoByLink(history.getSource());
			rows.add(new ListRow(context, ListSource.HISTORY, history,
					iconLoader.getLogo(source.getId()),
					source.getName(), "", text, "", settings));
        }
		List dates = new ArrayList();
		int i = 0;
		// Walks the rows while inserting into the same list. A separator added at i shifts the
		// current row to i + 1, so i is advanced twice. Example: rows A (today), B (today), C
		// (yesterday) become S1 A B S2 C, visiting i = 0, 2, 3.
		while (i < rows.size()) {
			ListRow row = (ListRow) rows.get(i);
			Date date;
			if (settings.getHistoryMode() == HistoryMode.REALLY_READ) {
				date = row.reallyReadDate;
			} else if (settings.getHistoryMode() == HistoryMode.MARKED_READ) {
				date = row.markedReadDate;
			} else {
				// BOTH mode groups a row by whichever of its two dates is later.
				date = (row.reallyReadDate.getTime() > row.markedReadDate.getTime())
						? row.reallyReadDate : row.markedReadDate;
			}
			tempCal.setTime(date);
			boolean first = true;
			// Linear scan over days already labelled. A match means this day already has its
			// separator, even if its rows are not adjacent.
			for (Date tempDate : (List<Date>) dates) {
				tempCal2.setTime(tempDate);
				if (DateLabels.isSameDay(tempCal, tempCal2)) {
					first = false;
					break;
				}
			}
			if (first) {
				dates.add(date);
				String dateTxt = "";
				DayRelation relation = DateLabels.dayRelation(tempCal, calendar, yesterday);
				// Today and yesterday get fixed words; older days use the short date format.
				if (relation == DayRelation.TODAY) {
					dateTxt = context.getString(R.string.today);
				} else if (relation == DayRelation.YESTERDAY) {
					dateTxt = context.getString(R.string.yesterday);
				} else {			
					dateTxt = DateLabels.formatShort(context, tempCal, calendar, yesterday);
				}
				rows.add(i, new ListRow(dateTxt, text, true));
				i++;
			}
			i++;
		}
        // Separators only exist alongside article rows, so an empty list here means the query
        // returned no history articles.
        if (rows.isEmpty() && showErrors) {
            rows.add(new ListRow(context.getString(R.string.headlines_history_empty), text));			
        }
        return rows;
	}
	
}
