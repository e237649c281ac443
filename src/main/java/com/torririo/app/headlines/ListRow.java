/*
 * Holds one row of the headline list as ready-made HTML strings plus flags, and later the views
 * the row was bound to. Each constructor fills the fields for one kind of row: headlines from
 * starred, history or feed articles, action and info rows, downloaded-at rows, date separators,
 * and a blank row of a given type. The RowLoader classes create the rows. applySelectionState and
 * applyBackground then restyle the bound views directly when the selection changes.
 */
package com.torririo.app.headlines;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.torririo.app.R;
import com.torririo.app.model.Article;
import com.torririo.app.model.Topic;
import com.torririo.app.settings.HistoryMode;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.DateLabels;

import java.util.List;

public class ListRow {

    /**
     * The row kind. RowLoader counts, selects and filters only ARTICLE_HEADLINE rows, which is
     * also the default here.
     */
    public RowType type = RowType.ARTICLE_HEADLINE;

    // Article headline fields
    public boolean selected = false;
    public boolean starred = false;
    public boolean read = false;
    public boolean hasImages = false;
    /**
     * Set to true on the date separator rows built by HistoryRowLoader.
     */
    public boolean pinned = false;
    public Drawable icon = null;
    public RowAction action = RowAction.NONE;
    public String titleHtml = "";
    public String subtitleHtml = "";
    public String detailHtml = "";
    public String starredAtHtml = "";
    public ArticleLink meta = new ArticleLink();
    public String plainTitle = "";
    /**
     * Both dates start at the epoch and are filled only by the article headline constructor.
     * HistoryRowLoader reads them to group rows by day.
     */
    public java.util.Date reallyReadDate = new java.util.Date(0);
    public java.util.Date markedReadDate = new java.util.Date(0);

    // Views bound to this row
    public android.view.View rowView = null;
    /**
     * View fields stay null until a view is bound, and the styling methods skip any view that is
     * still null.
     */
    public android.widget.TextView titleView = null;
    public android.widget.TextView detailView = null;

    public List<android.view.View> items = null;

    public float scale = 1.0f;

    /** Empty headline row */
    public ListRow() {
    }

    /** Article headline row */
    public ListRow(Context context, ListSource ls, Article article, Drawable icon, String source, String shortDate,
    		String text, String time, Settings settings) {			
		starred = article.isStarred();
		read = article.hasBeenOpened();
		hasImages = article.getSegments().length > 0;
		this.icon = icon;
		// For headline rows titleHtml holds the source name, while other row types use it as their
		// only text. Color strings go into the font tags exactly as given.
		titleHtml = "<small><font color=\"" + text + "\">" + source + "</font></small>";
		subtitleHtml = "<font color=\"" + text + "\">" + article.getDisplayTitle() + "</font>";
		// For starred rows, the detail is the short date in the time color, then a space, then the
		// summary. The starred-at line is built only when a summary exists.
		if (ls == ListSource.STAR) {
			if (!shortDate.isEmpty()) {
				detailHtml = "<font color=\"" + time + "\">" + shortDate + "</font>";
			}
	        if (!article.getSummary().isEmpty()) {
	            if (!detailHtml.isEmpty()) detailHtml += " ";
	            detailHtml += "<font color=\"" + text + "\">" + article.getSummary() + "</font>";
	            starredAtHtml = "<small><font color=\"" + text + "\">" + context.getString(R.string.starred_at)
	        		+ " " + DateLabels.formatLongDate(context, article.getStarredAt()) + "</font></small>";
	        }
		} else if (ls == ListSource.HISTORY) {
			detailHtml = "<small><font color=\"" + text + "\">";
			// History rows show the really-read date in REALLY_READ mode, or in BOTH mode when
			// last-read is later than last-opened. Every other case shows the marked-read date.
			if ((settings.getHistoryMode() == HistoryMode.REALLY_READ) 
					|| ((settings.getHistoryMode() == HistoryMode.BOTH) 
							&& (article.getLastRead().getTime() > article.getLastOpened().getTime()))) {
				detailHtml += context.getString(R.string.really_read_at)
						+ " " + DateLabels.formatLongDate(context,  article.getLastRead());
			} else {
				detailHtml += context.getString(R.string.marked_read_at)
						+ " " + DateLabels.formatLongDate(context,  article.getLastOpened());
			}
			detailHtml += "</font></small>";
		}
		meta = article.getSource();
		plainTitle = article.getDisplayTitle();
		reallyReadDate = article.getLastRead();
		markedReadDate = article.getLastOpened();
    }

    /** FeedRowLoader, headline */
    public ListRow(Topic topic, Article article, String time, String text, String link) {
    	// The time argument holds the short date and is colored with the link color. The summary
    	// text follows it after a space.
    	starred = article.isStarred();
    	read = article.hasBeenOpened();
    	hasImages = article.getSegments().length > 0;
		titleHtml = "<font color=\"" + text + "\">" + topic.getTitle() + "</font>";
		if (!time.isEmpty()) {
			subtitleHtml = "<font color=\"" + link + "\">" + time + "</font>";
		}
		// The topic's url text serves as the summary, and the article summary is used only when
		// that is empty. With both empty, the subtitle holds just the date or nothing.
		String summary = topic.getUrl();
		if (summary.isEmpty()) summary = article.getSummary();
		if (!summary.isEmpty()) {
	    	if (!subtitleHtml.isEmpty()) subtitleHtml += " ";
	     	subtitleHtml += "<font color=\"" + text + "\">" + summary + "</font>";
		}
		meta = topic.getSource();
		plainTitle = topic.getTitle();
    }
    
    /** Row of the given type */
    public ListRow(RowType type) {
    	this.type = type;
    }

    /** Action row */
    public ListRow(String text, RowAction action, String color) {
    	// Action rows are info rows that also carry a RowAction.
    	this.type = RowType.INFO_ROW;
        this.action = action;
        titleHtml = "<font color=\"" + color + "\">" + text + "</font>";
    }

    /** FEED_FETCHED_TIME row */
    public ListRow(String text, String subText, String color) {
    	this.type = RowType.FEED_FETCHED_TIME;
        // Text T with subText S gives the font tag, then T<br />S, then the closing tag. An empty
        // subText leaves just T inside the tag.
        titleHtml = "<font color=\"" + color + "\">" + text;
        if (subText.length() > 0)
            titleHtml += "<br />" + subText;
        titleHtml += "</font>";
    }

    /** INFO_ROW */
    public ListRow(String text, String color) {
    	this.type = RowType.INFO_ROW;
        titleHtml = "<font color=\"" + color + "\">" + text + "</font>";
    }

    /** Date separator row */
    public ListRow(String label, String color, boolean isSeparator) {
        // Separators share the INFO_ROW type and are told apart from other info rows only by
        // pinned.
        this.type = RowType.INFO_ROW;
        this.pinned = isSeparator;
        titleHtml = "<font color=\"" + color + "\">" + label + "</font>";
    }

    /**
     * 배경색 적용 (selection 상태에 따른 밝기 조정)
     * @param scale 밝기 배율 (1f=원래색)
     * @param textColor 기본 텍스트 색
     * @param backgroundColor 기본 배경색
     */
    public void applyBackground(float scale, int textColor, int backgroundColor) {
        // Shifts the HSV value of the background toward the middle, using luminance weighted
        // 0.299/0.587/0.114 over 0–255 channels. White has luminance 1, so its value 1.0 with
        // scale 0.9 becomes 0.9. Black has luminance 0, so its value 0 becomes 1 − 1 × 0.9 = 0.1.
        // A scale of 1 leaves either color unchanged.
        float[] hsv = new float[3];
        Color.colorToHSV(backgroundColor, hsv);
        int r = Color.red(backgroundColor);
        int g = Color.green(backgroundColor);
        int b = Color.blue(backgroundColor);
        double luminance = (0.299 * r + 0.587 * g + 0.114 * b) / 255;
        if ((1 - luminance) < 0.5) {
            // bright color -> darken
            hsv[2] *= scale;
        } else {
            // dark color -> lighten
            hsv[2] = 1 - ((1 - hsv[2]) * scale);
        }
        int color = Color.HSVToColor(hsv);
        // The same shifted color goes to the row and to both text views, while the text color is
        // applied as given.
        if (rowView != null) rowView.setBackgroundColor(color);
        if (titleView != null) {
            titleView.setBackgroundColor(color);
            titleView.setTextColor(textColor);
        }
        if (detailView != null) {
            detailView.setBackgroundColor(color);
            detailView.setTextColor(textColor);
        }
    }

    /**
     * selected 상태 뷰 스타일 적용 (checkmark + 배경색)
     * @param scale 선택 시 배경 밝기
     * @param textColor 기본 텍스트 색
     * @param backgroundColor 기본 배경색
     */
    public void applySelectionState(float scale, int textColor, int backgroundColor) {
        // When selected, a check mark and a space are prefixed only once. The plain background set
        // here is then replaced by the shifted one from applyBackground.
        if (selected) {
            if (titleView != null) {
                CharSequence text = titleView.getText();
                if (!text.toString().startsWith(String.valueOf('\u2713')))
                    titleView.setText("\u2713 " + text);
                titleView.setBackgroundColor(backgroundColor);
                titleView.setTextColor(textColor);
            }
            applyBackground(scale, textColor, backgroundColor);
        } else {
            // When deselected, the two-character mark prefix is stripped, and the plain background
            // and text color are restored. Scale is not used in this branch.
            if (rowView != null) rowView.setBackgroundColor(backgroundColor);
            if (titleView != null) {
                CharSequence text = titleView.getText();
                if (text.toString().startsWith(String.valueOf('\u2713')))
                    titleView.setText(text.subSequence(2, text.length()));
                titleView.setBackgroundColor(backgroundColor);
                titleView.setTextColor(textColor);
            }
            if (detailView != null) {
                detailView.setBackgroundColor(backgroundColor);
                detailView.setTextColor(textColor);
            }
        }
    }

}
