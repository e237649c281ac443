/*
 * Maps an article row whose times are stored as long milliseconds. The newspaper id is taken from
 * the source found for the parsed link rather than from a column. The caller supplies the
 * reading-list order and the follow time, and they are kept unless the row's reading-list and
 * bookmark orders are both negative. Fetch-failure fields are fixed at new Date(0) and a count of
 * 0.
 */
package com.torririo.app.cursor;

import android.database.Cursor;

import com.torririo.app.Global;
import com.torririo.app.model.Article;
import com.torririo.app.util.ArticleLink;

import java.util.Date;

/**
 * This class maps cursor to article.
 */

public class LongDateArticleMapper {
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
		ArticleLink articleLink = ArticleLink.parse(cursor.getString(articleUri));
		// Only when both stored orders are negative does -1 replace the caller's order. For
		// example, a passed order of 5 with columns -1 and 3 stays 5, but with -1 and -1 it
		// becomes -1.
		if (cursor.getInt(articleReadingListOrder) < 0 && cursor.getInt(articleBookmarkOrder) < 0) {
			readingListOrder = -1;
		}
		// Any negative order, whether passed in or set above, is paired with new Date(0) instead
		// of feedFollowedTime.
		Date readingListFollowTime = readingListOrder < 0 ? new Date(0) : feedFollowedTime;
		// The result of getSourceInfoByLink is dereferenced with no check, so a null result would
		// throw a NullPointerException here.
		return new Article(Global.getSourceInfoByLink(articleLink).getId(),
										articleLink,
										Article.decodeSegments(cursor.getString(articleTextChunksString)),
										cursor.getString(articlePageTitle),
										cursor.getString(articleH1Title),
										cursor.getString(articleFeedArticleTitle),
										cursor.getString(articleFeedArticleDescription),
										new Date(cursor.getLong(articleFeedArticleUtcPubDate)),
										readingListOrder,
										readingListFollowTime,
										new Date(cursor.getLong(articleFetchedTime)),
										new Date(0),
										0,
										new Date(cursor.getLong(articleReallyReadTime)),
										new Date(cursor.getLong(articleMarkedReadTime)),
										new Date(cursor.getLong(articleTouchedTime)));
	}
}
