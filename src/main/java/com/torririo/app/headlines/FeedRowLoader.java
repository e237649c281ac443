package com.torririo.app.headlines;

import android.content.Context;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.activity.ArticleColors;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.model.Feed;
import com.torririo.app.model.Topic;
import com.torririo.app.region.LocaleUtils;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.ColorUtils;
import com.torririo.app.util.DateLabels;
import com.torririo.app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FeedRowLoader extends RowLoader {
	
	/**
	 * Fixed at construction, so every reload of this loader lists the same feed.
	 */
	private int feedId;
	
	public FeedRowLoader(Context context, int feedId) {
		super(context);
		this.feedId = feedId;
	}
	
	@Override
	protected List buildRows(ReaderDatabase db, Settings settings, ArticleColors colors, boolean showErrors, int feedId) {
        List rows = new ArrayList();
        // Now and the same moment one day earlier are passed to DateLabels so that dates can be
        // labelled relative to today and yesterday. tempCal and lastSyncCal are reused as scratch
        // calendars.
        Calendar calendar = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Calendar tempCal = Calendar.getInstance();
		Calendar lastSyncCal = Calendar.getInstance();
		// Colors become hex strings that ListRow pastes into its font tags.
		String text = ColorUtils.toHexString(colors.textColor);
		String time = ColorUtils.toHexString(colors.timeColor);
		String link = ColorUtils.toHexString(colors.linkColor);
		// the loader's own feed id is used, not the parameter
		Feed feed = db.findFeedById(this.feedId);
		List topics = db.listFeedArticles(this.feedId);
		SourceConfig source = Global.getSourceInfoByLink(feed.getSource());
		if (topics.isEmpty()) {
	        if (showErrors) {
	        	String title;
	        	// For a valid source, the message is looked up for the source's country; otherwise
	        	// the plain resource string is used.
	        	if (source.isValid()) {
	        		title = LocaleUtils.getStringForCountry(context, R.string.err_cannot_access_page, source.getCountry());
	        	} else {
		        	title = context.getString(R.string.err_cannot_access_page);
	        	}
	        	// Adds an italic block naming the source and the feed, each part only if it is
	        	// non-empty. With both present, it appends <br /><i><small>source</small><br
	        	// />feed</i><br />&nbsp;.
	        	if (!source.getName().isEmpty() || !feed.getName().isEmpty()) {
	        		title += "<br /><i>";
	            	if (!source.getName().isEmpty()) {
	            		title += "<small>" + source.getName() + "</small>";
	            		if (!feed.getName().isEmpty()) {
	            			title += "<br />";
	            		}
	            	}
	            	if (!feed.getName().isEmpty()) title += feed.getName();
	            	title += "</i><br />&nbsp;";
	        	}
	        	String action = context.getString(R.string.err_try_again);
	        	// When online, the failure text gets its own row plus separate retry and
	        	// open-in-browser actions. When offline, the no-internet message is placed above
	        	// the title with a blank line between them, and only retry is offered.
	        	if (NetworkUtil.isOnline(context)) {
	        		String openInBrowser = context.getString(R.string.err_try_open_in_browser);
	        		rows.add(new ListRow(title, text));
	        		rows.add(new ListRow(action, RowAction.TRY_AGAIN, link));
	        		rows.add(new ListRow(openInBrowser, RowAction.OPEN_IN_BROWSER, link));	        		
	        	} else {
	        		String message = context.getString(R.string.err_no_internet);
	        		message += "<br /><br />";
	        		message += title;
	        		rows.add(new ListRow(message, text));
	        		rows.add(new ListRow(action, RowAction.TRY_AGAIN, link));
	        	}
	        } else {
	            // With errors hidden, an empty feed shows just its name as an info row.
	            rows.add(new ListRow(feed.getName(), text));			
	        }
		} else {
			List unreadArticleList = new ArrayList();
			List readArticleList = new ArrayList();
        	for (Topic topic: (List<Topic>) topics) {
        		String shortDate = "";
        		// Topics without a valid timestamp keep an empty date, so ListRow leaves the date
        		// span out of the subtitle.
        		if (DateLabels.isValidTimestamp(topic.getDate())) {
             		tempCal.setTime(topic.getDate());
        			shortDate = DateLabels.formatShort(context, tempCal, calendar, yesterday);
        		}
        		// The stored article looked up by the topic's source supplies the row's starred,
        		// read and image flags.
        		Article meta = db.findArticleByUri(topic.getSource());
        		ListRow row = new ListRow(topic, meta, shortDate, text, time);
	    		// With unread-at-top, rows whose read flag is set go after all the others.
	    		// Order within each group is kept.
	    		if (settings.isUnreadAtTop()) {
	    			if (row.read) {
	    				readArticleList.add(row);
	    			} else {
	    				unreadArticleList.add(row);
	    			}
	    		} else {
	    			unreadArticleList.add(row);
	    		}
	    	}
			// Unread rows come first, then read rows. With the setting off, every row went into
			// the first list, so the query order stands.
			rows.addAll(unreadArticleList);
			rows.addAll(readArticleList);
        	String lastSync = "";
        	// A last-sync time of 0 leaves the date part of the header empty.
        	if (feed.getLastSync().getTime() > 0) {
            	lastSyncCal.setTime(feed.getLastSync());
            	lastSync = DateLabels.formatLong(context, lastSyncCal, calendar, yesterday);
        	}
            String title = "<small><i>" + context.getString(R.string.downloaded_at)
            		+ " " + lastSync + "</i></small>";
            // The header goes to index 0; reload later inserts the first empty row ahead of it.
            rows.add(0, new ListRow(title, "", text));
            String copyright = "<small><i>" + String.format(context.getString(R.string.copyright_x), source.getName()) + "</i></small>";
            rows.add(new ListRow(title, copyright, text));
		}
        return rows;
	}
	
}
