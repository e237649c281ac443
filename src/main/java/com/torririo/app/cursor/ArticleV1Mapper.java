/*
 * Maps a row of an article layout that has a single readTime column and no fail-count,
 * fetch-failed, marked-read or touched columns into the current Article. Columns are looked up by
 * name, and values are read from the cursor's current row as epoch-millisecond longs.
 */
package com.torririo.app.cursor;

import android.database.Cursor;

import com.torririo.app.model.Article;
import com.torririo.app.util.ArticleLink;

import java.util.Date;

/**
 * This class maps cursor to article.
 */

public class ArticleV1Mapper {
	//Get the data from a cursor.
	public static Article fromCursor(Cursor cursor) {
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
		int articleReadTime = cursor.getColumnIndex("article_readTime");
		// Fields this layout lacks get fixed values: fetch-failed time is new Date(0) and the fail
		// count is 0. readTime fills the really-read slot, and marked-read is new Date(0). The
		// touched time is the clock at the moment of mapping, so two mappings of the same row give
		// different touched times.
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
										new Date(0),
										0,
										new Date(cursor.getLong(articleReadTime)),
										new Date(0),
										new Date());
	}
}
