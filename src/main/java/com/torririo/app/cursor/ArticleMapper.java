/*
 * Builds one Article from the cursor's current row. It looks up each column by its
 * article_-prefixed name and passes the values to the Article constructor in a fixed order. The
 * URI goes through ArticleLink.parse, the text chunks through Article.decodeSegments, and every
 * long time column becomes a Date in epoch milliseconds. The cursor must already be positioned on
 * a row, and nothing here moves or closes it.
 */
package com.torririo.app.cursor;

import android.database.Cursor;

import com.torririo.app.model.Article;
import com.torririo.app.util.ArticleLink;

import java.util.Date;

/**
 * This class maps cursor to article.
 */

public class ArticleMapper {
	//Get the data from a cursor.
	public static Article fromCursor(Cursor cursor) {
		// getColumnIndex returns -1 for a name that is absent, so each of these columns must be in
		// the query result for the reads below to find it.
		int articleNewspaperId = cursor.getColumnIndex("article_newspaperId");
		int articleUri = cursor.getColumnIndex("article_uri");
		int articleTextChunksString = cursor.getColumnIndex("article_textChunksString");
		int articlePageTitle = cursor.getColumnIndex("article_pageTitle");
		int articleH1Title = cursor.getColumnIndex("article_h1Title");
		int articleFeedArticleTitle = cursor.getColumnIndex("article_feedArticleTitle");
		int articleFeedArticleDescription = cursor.getColumnIndex("article_feedArticleDescription");
		int articleFeedArticleUtcPubDate = cursor.getColumnIndex("article_feedArticleUtcPubDate");
		int articleStarOrder = cursor.getColumnIndex("article_starOrder");
		int articleStarTime = cursor.getColumnIndex("article_starTime");
		int articleFetchedTime = cursor.getColumnIndex("article_fetchedTime");
		int articleFetchFailedTime = cursor.getColumnIndex("article_fetchFailedTime");
		int articleFetchFailCount = cursor.getColumnIndex("article_fetchFailCount");
		int articleReallyReadTime = cursor.getColumnIndex("article_reallyReadTime");
		int articleMarkedReadTime = cursor.getColumnIndex("article_markedReadTime");
		int articleTouchedTime = cursor.getColumnIndex("article_touchedTime");
		// Arguments must follow the Article constructor's order exactly. The newspaper id comes
		// straight from its stored column here, whereas the long-date and string-date mappers
		// derive it from the link. A stored time of 0 becomes new Date(0).
		return new Article(cursor.getInt(articleNewspaperId),
										ArticleLink.parse(cursor.getString(articleUri)),
										Article.decodeSegments(cursor.getString(articleTextChunksString)),
										cursor.getString(articlePageTitle),
										cursor.getString(articleH1Title),
										cursor.getString(articleFeedArticleTitle),
										cursor.getString(articleFeedArticleDescription),
										new Date(cursor.getLong(articleFeedArticleUtcPubDate)),
										cursor.getInt(articleStarOrder),
										new Date(cursor.getLong(articleStarTime)),
										new Date(cursor.getLong(articleFetchedTime)),
										new Date(cursor.getLong(articleFetchFailedTime)),
										cursor.getInt(articleFetchFailCount),
										new Date(cursor.getLong(articleReallyReadTime)),
										new Date(cursor.getLong(articleMarkedReadTime)),
										new Date(cursor.getLong(articleTouchedTime)));
	}
}
