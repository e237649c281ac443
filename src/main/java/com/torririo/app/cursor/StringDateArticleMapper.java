/*
 * Maps an article row whose times are stored as text, parsing each one with Global.dateFormat
 * before building the Article. Each of the five parses is tried on its own, so one malformed date
 * doesn't stop the others. The reading-list order and follow time come from the caller and are
 * reset when the row is neither on the reading list nor bookmarked. The newspaper id is taken from
 * the source found for the parsed link.
 */
package com.torririo.app.cursor;

import android.database.Cursor;

import com.torririo.app.Global;
import com.torririo.app.model.Article;
import com.torririo.app.util.ArticleLink;

import java.text.ParseException;
import java.util.Date;

/**
 * This class maps cursor to article.
 */

public class StringDateArticleMapper {
	//Get the data from a cursor.
	public static Article fromCursor(Cursor cursor, int readingListOrder, Date feedFollowedTime) {
		int articleUri = cursor.getColumnIndex("article_uri");
		int articleTextChunksString = cursor.getColumnIndex("article_textChunksString");
		int articlePageTitle = cursor.getColumnIndex("article_pageTitle");
		int articleH1Title = cursor.getColumnIndex("article_h1Title");
		int articleFeedArticleTitle = cursor.getColumnIndex("article_feedArticleTitle");
		int articleFeedArticleDescription = cursor.getColumnIndex("article_feedArticleDescription");
		int articleFeedArticleUtcPubDate = cursor.getColumnIndex("article_feedArticleUtcPubDate");
		int articleReadingListOrder = cursor.getColumnIndex("article_readingListOrder");
		int articleBookmarkOrder = cursor.getColumnIndex("article_bookmarkOrder");
		int articleFetchedTime = cursor.getColumnIndex("article_fetchedTime");
		int articleReallyReadTime = cursor.getColumnIndex("article_reallyReadTime");
		int articleMarkedReadTime = cursor.getColumnIndex("article_markedReadTime");
		int articleTouchedTime = cursor.getColumnIndex("article_touchedTime");
		// These are the values kept when a parse fails: the publication date stays null, while the
		// other four times fall back to new Date(0).
		Date utcTime = null, fetchedTime = new Date(0), reallyReadTime = new Date(0), markedReadTime = new Date(0), touchedTime = new Date(0);
		try {
			// A ParseException is printed and swallowed, leaving the default set above in place,
			// so a bad publication date reaches Article as null.
			utcTime = Global.dateFormat.parse(cursor.getString(articleFeedArticleUtcPubDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			fetchedTime = Global.dateFormat.parse(cursor.getString(articleFetchedTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			reallyReadTime = Global.dateFormat.parse(cursor.getString(articleReallyReadTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			markedReadTime = Global.dateFormat.parse(cursor.getString(articleMarkedReadTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			touchedTime = Global.dateFormat.parse(cursor.getString(articleTouchedTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ArticleLink articleLink = ArticleLink.parse(cursor.getString(articleUri));
		// When both stored orders are negative, -1 overrides the caller's order. For example, 5
		// with columns -1 and -1 becomes -1, but with -1 and 0 it stays 5.
		if (cursor.getInt(articleReadingListOrder) < 0 && cursor.getInt(articleBookmarkOrder) < 0) {
			readingListOrder = -1;
		}
		// A negative order pairs with new Date(0) in place of feedFollowedTime.
		Date readingListFollowTime = readingListOrder < 0 ? new Date(0) : feedFollowedTime;
		// Fetch-failure fields are fixed at new Date(0) and a count of 0, and the parsed or
		// default dates fill the remaining time slots.
		return new Article(Global.getSourceInfoByLink(articleLink).getId(),
										articleLink,
										Article.decodeSegments(cursor.getString(articleTextChunksString)),
										cursor.getString(articlePageTitle),
										cursor.getString(articleH1Title),
										cursor.getString(articleFeedArticleTitle),
										cursor.getString(articleFeedArticleDescription),
										utcTime,
										readingListOrder,
										readingListFollowTime,
										fetchedTime,
										new Date(0),
										0,
										reallyReadTime,
										markedReadTime,
										touchedTime);
	}
}
