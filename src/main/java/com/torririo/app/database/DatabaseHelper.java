/*
 * Opens the torririo SQLite database at schema version 15 and builds or upgrades its tables.
 * onCreate and onUpgrade both go through runMigration, which recreates the feed, feed-article, TTS
 * and Wikipedia tables, creates or migrates the article and sort tables depending on the old
 * version, and finally seeds feed_table from the configured sources. Each migration renames a
 * table to an _old name, creates the current schema, copies the rows across through a mapper and
 * drops the old table. Failures inside the sort, history and article migrations are caught and
 * printed, so the rest of the upgrade still runs.
 */
package com.torririo.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torririo.app.Global;
import com.torririo.app.article.SiteSource;
import com.torririo.app.cursor.ArticleMapper;
import com.torririo.app.cursor.ArticleV1Mapper;
import com.torririo.app.cursor.LongDateArticleMapper;
import com.torririo.app.cursor.SortFeedMapper;
import com.torririo.app.cursor.SortNewspaperMapper;
import com.torririo.app.cursor.StringDateArticleMapper;
import com.torririo.app.model.Article;
import com.torririo.app.model.Feed;
import com.torririo.app.model.FeedEntry;
import com.torririo.app.model.FeedOrderEntry;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.DateLabels;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(final Context context) {
		// Raising the version number makes SQLiteOpenHelper call onUpgrade with the stored
		// version, and the version checks in runMigration then decide which tables are kept,
		// migrated or reset.
		super(context, "torririo", null, 15);
	}

	/**
	 * The where clause is passed with null arguments, so any values inside it must already be
	 * escaped by the caller.
	 */
	private static int updateRows(SQLiteDatabase database, String tableName, ContentValues contentValues, String whereClause) {
		log("update() BEGIN " + "table=" + tableName + ", whereClause=" + whereClause);
		
		int noOfRows = database.update(tableName, contentValues, whereClause, null);
		
		log("update() END noOfRows=" + noOfRows);
		
		return noOfRows;
	}
	
	/**
	 * Used only for upgrades from version 9 or below. Each sort table is renamed, recreated empty,
	 * refilled with the rows that read back as valid, and then the old copy is dropped, so invalid
	 * rows are lost.
	 */
	private void migrateSortTables(SQLiteDatabase database) {
		int i;
		
		// migrate sortNewspaper_table
		execSql(database,"ALTER TABLE sortNewspaper_table RENAME TO " + "sortNewspaper_table_old");
		
		SortNewspaperTable.create(database); // with newspaper ids
		
		Cursor sortArticleCursor = rawQuery(database,"SELECT * FROM " + "sortNewspaper_table_old");
		
		int sortArticleRowCount = sortArticleCursor.getCount();
		
		if (sortArticleRowCount > 0) {
			sortArticleCursor.moveToFirst();
			// The loop runs by row count, not by the result of moveToNext, so the cursor must be
			// positioned on the first row before it starts.
			for (i = 0; i < sortArticleRowCount; i++) {
				FeedOrderEntry sortNewspaperEntry = SortNewspaperMapper.fromCursor(sortArticleCursor);

				if (sortNewspaperEntry.isValid()) {
					SortNewspaperTable.insert(database, sortNewspaperEntry);
				}

				sortArticleCursor.moveToNext();
			}
		}
		
		sortArticleCursor.close();
		execSql(database,"DROP TABLE IF EXISTS " + "sortNewspaper_table_old");
		
		// migrate sortFeed_table
		execSql(database,"ALTER TABLE sortFeed_table RENAME TO " + "sortFeed_table_old");
		SortFeedTable.create(database);
		Cursor feedArticleCursor = rawQuery(database,"SELECT * FROM " + "sortFeed_table_old");
		
		int feedArticleRowCount = feedArticleCursor.getCount();
		
		if (feedArticleRowCount > 0) {
			feedArticleCursor.moveToFirst();
			for (i = 0; i < feedArticleRowCount; i++) {
				FeedEntry feedEntry = SortFeedMapper.fromCursor(feedArticleCursor);

				if (feedEntry.isValid()) {
					SortFeedTable.insert(database, feedEntry);
				}

				feedArticleCursor.moveToNext();
			}
		}
		
		feedArticleCursor.close();
		execSql(database,"DROP TABLE IF EXISTS " + "sortFeed_table_old");
	}
	
	/**
	 * Used for upgrades from versions 5 through 13. Old rows are read from article_table_old and
	 * rewritten through ArticleTable.insert, which skips articles that are not kept.
	 */
	private void migrateArticleTable(SQLiteDatabase database, int oldVersion) {
		int i;	
		Date now = DateLabels.now();
		execSql(database,"ALTER TABLE article_table RENAME TO " + "article_table_old");
		
		ArticleTable.create(database);

		String query = "SELECT * FROM " + "article_table_old";

		if (oldVersion <= 9) {
			// For versions up to 9, rows are read by bookmark order and then reading-list order,
			// both descending, and the row index i is passed to the mapper together with now.
			query += " ORDER BY " + "article_bookmarkOrder" + " DESC, " + "article_readingListOrder" + " DESC";
		}

		Cursor articleCursor = rawQuery(database,query);

		int articleRowCount = articleCursor.getCount();

		if (articleRowCount > 0) {
			articleCursor.moveToFirst();
			for (i = 0; i < articleRowCount; i++) {
				Article article;
				
				// A row that can't be read or written is skipped, so the others still move.
				try {
					// each older schema is read by its own mapper
					if (oldVersion <= 7) {
						article = StringDateArticleMapper.fromCursor(articleCursor, i, now);
					} else if (oldVersion <= 9) {
						article = LongDateArticleMapper.fromCursor(articleCursor, i, now);
					} else if (oldVersion <= 10) {
						article = ArticleV1Mapper.fromCursor(articleCursor);
					} else {
						article = ArticleMapper.fromCursor(articleCursor);
					}
					
					ArticleTable.insert(database, article);
				} catch (Exception e) {
					e.printStackTrace();
				}

				articleCursor.moveToNext();
			}
		}

		articleCursor.close();
		execSql(database,"DROP TABLE IF EXISTS " + "article_table_old");
	}		
	
	private static void execSql(SQLiteDatabase database, String sql) {
		log("execSql() " + sql);
		database.execSQL(sql);
	}
	
	/**
	 * onCreate calls this with isUpgrade false and oldVersion -1; onUpgrade calls it with true and
	 * the stored version. Tables are dropped before they are recreated, and feed_table is seeded
	 * last, after it has been recreated empty.
	 */
	private void runMigration(SQLiteDatabase database, boolean isUpgrade, int oldVersion) {
		log("go() " + "isUpgrade=" + isUpgrade + ", oldVersion=" + oldVersion);
		
		if (isUpgrade) {
			FeedTable.drop(database);
			FeedArticleTable.drop(database);
			TtsArticleTable.dropTable(database);
			WikipediaTable.dropTable(database);
			
			if (oldVersion <= 4) { // the article table of these versions is dropped and recreated
				ArticleTable.drop(database);
			}
			
			execSql(database,"DROP TABLE IF EXISTS displayNewspaper_table");
			execSql(database,"DROP TABLE IF EXISTS displayWeb_table");
			execSql(database,"DROP TABLE IF EXISTS fetching_table");
		}
		
		FeedTable.create(database);
		FeedArticleTable.create(database);
		TtsArticleTable.createTable(database);
		WikipediaTable.createTable(database);
		
		// On a new database, or an upgrade from version 4 or below, the article table is created
		// empty here; later versions keep theirs, and versions 5 to 13 are rewritten by
		// migrateArticleTable below.
		if (!isUpgrade || oldVersion <= 4) {
			ArticleTable.create(database);
		}
		
		// the sort tables are recreated empty unless they exist and could be kept or migrated
		boolean useExistingSortTables = false;
		
		if (isUpgrade) {
			if (oldVersion <= 9) {
				try {
					migrateSortTables(database);
					useExistingSortTables = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Versions 10 and up keep their sort tables; below 15, the sortFeed rows of the
				// source found for the ap.org domain are deleted.
				useExistingSortTables = true;
				
				if (oldVersion < 15) {
					int id = Global.findSourceInfoByDomain("ap.org").getId();
					
					String whereClause = "sortFeed_newspaperId" + "=" + id;
					
					database.delete("sortFeed_table", whereClause, null);
				}
			}
		}
		
		// A sort migration that threw also ends up here, so both sort tables are dropped and
		// recreated empty.
		if (!useExistingSortTables) {
			SortNewspaperTable.drop(database);
			SortFeedTable.drop(database);
			SortNewspaperTable.create(database); // with newspaper ids
			SortFeedTable.create(database);
		}
		
		if (isUpgrade && oldVersion <= 4) { // move history and bookmarks into the article table
			try {
				migrateHistoryAndBookmarks(database);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The old tables are dropped even when the migration threw, so any rows not yet moved
			// are lost.
			execSql(database,"DROP TABLE IF EXISTS bookmark_table");
			execSql(database,"DROP TABLE IF EXISTS history_table");
		}
		
		if (isUpgrade && oldVersion >= 5 && oldVersion < 14) {
			try {
				migrateArticleTable(database, oldVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Feed ids start at 1 and keep counting across all sources in order; for example, two
		// sources with 3 and 2 seed URLs get ids 1 to 3 and 4 to 5. Each feed starts with an epoch
		// fetch time and -1 as its last argument.
		int count = 1;
		
		for (SiteSource w : Global.sources) {
			SourceConfig config = w.getConfig();
			for (com.torririo.app.article.FeedEntry f : w.getSeedUrls()) {
				FeedTable.insert(database, new Feed(count, f.title, config.getId(), f.link, new Date(0L), -1));
				++count;
			}
		}
	}
	
	private static void log(String string) {
		AppLog.logDb("DatabaseHelper " + string);
	}

	private static Cursor rawQuery(SQLiteDatabase database, String sql) {
		log("rawQuery() " + sql);
		return database.rawQuery(sql, null);
	}	
	
	/**
	 * History rows become articles whose fetch time is parsed with Global.dateFormat. Bookmarks
	 * are read in descending bookmark_reverseOrder and given star orders 0, 1, 2 and so on; if an
	 * article row with the same uri already exists, only its star fields are updated, and
	 * otherwise a new starred article is inserted. Rows whose source id is negative are skipped.
	 */
	private void migrateHistoryAndBookmarks(SQLiteDatabase database) {
		Date epoch = new Date(0L);
		Date now = DateLabels.now();
		
		Cursor articleCursor;
		
		int articleRowCount;
		int article_uri;
		int article_title;
		int article_fetchedTime;
		
		int i;
		
		// migrate history_table entries to the new article_table
		articleCursor = rawQuery(database, "SELECT * FROM history_table");
		
		articleRowCount = articleCursor.getCount();
		
		if (articleRowCount > 0) {
			articleCursor.moveToFirst();
			for (i = 0; i < articleRowCount; i++) {
				article_uri = articleCursor.getColumnIndex("history_uri");
				article_title = articleCursor.getColumnIndex("history_title");
				article_fetchedTime = articleCursor.getColumnIndex("history_fetchedTime");
				
				ArticleLink source = ArticleLink.parse(articleCursor.getString(article_uri));
				String title = articleCursor.getString(article_title);
				
				try {
					// Only a ParseException is caught per row, and it skips just that row; any
					// other exception leaves this method, and runMigration catches it, ending the
					// whole history and bookmark migration.
					Date cachedAt = Global.dateFormat.parse(articleCursor.getString(article_fetchedTime));
					
					int siteId = Global.getSourceInfoByLink(source).getId();

					if (siteId >= 0) {
						Article article = new Article(siteId, source, title, "", "", "", epoch, -1, 
								epoch, cachedAt, epoch, 0, cachedAt, 
								epoch, now);
						
						ArticleTable.insert(database, article);
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				articleCursor.moveToNext();
			}
		}
		
		articleCursor.close();
		
		// migrate bookmark_table entries to the new article_table
		String query = "SELECT * FROM bookmark_table";
		
		query += " ORDER BY " + "bookmark_reverseOrder" + " DESC"; 
		
		articleCursor = rawQuery(database,query);
		
		articleRowCount = articleCursor.getCount();
		
		if (articleRowCount > 0) {
			int starOrder = 0;
		
			articleCursor.moveToFirst();
			for (i = 0; i < articleRowCount; i++) {
				article_uri = articleCursor.getColumnIndex("bookmark_uri");
				article_title = articleCursor.getColumnIndex("bookmark_title");
				
				ArticleLink source = ArticleLink.parse(articleCursor.getString(article_uri));
				String title = articleCursor.getString(article_title);
				
				ContentValues modifications = new ContentValues();
				modifications.put("article_starOrder", starOrder);
				modifications.put("article_starTime", now.getTime());
				
				// Zero updated rows means the history pass made no article for this uri, so a new
				// one is inserted below.
				int noOfRows = updateRows(database,"article_table",modifications, "article_uri" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(source.toEscapedString())));
				
				if (noOfRows == 0) {
					// add the article to the table
					
					int siteId = Global.getSourceInfoByLink(source).getId();
				
					if (siteId >= 0) {
						Article article = new Article(siteId, source, title, "", "", "", epoch, starOrder, 
								now, epoch, epoch, 0, epoch, 
								epoch, now);
						
						ArticleTable.insert(database, article);
					}
				}
				
				articleCursor.moveToNext();
				
				// starOrder goes up for every bookmark row, including rows that were skipped, so
				// the first row in descending reverse order gets 0, the next gets 1, and so on.
				++starOrder;
			}
		}
		
		articleCursor.close();
	}	
	
	@Override
	public void onCreate(final SQLiteDatabase database) {
		log("onCreate()");
		
		// Passing false and -1 skips every upgrade-only branch in runMigration, so only the fresh
		// tables and the seeded feeds are created.
		runMigration(database, false, -1);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase database, final int oldVersion,
			final int newVersion) {
		log("onUpgrade() " + "oldVersion=" + oldVersion + ", newVersion=" + newVersion);
		
		runMigration(database, true, oldVersion);
	}
}
