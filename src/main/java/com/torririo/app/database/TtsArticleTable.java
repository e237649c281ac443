/*
 * Maps text-to-speech Job objects to rows of ttsArticle_table. insertArticle stores the Job's
 * status ordinal, id, sequence, escaped owner link, retries, label and priority in the
 * headlineListType, feedId, globalOrder, uri, newspaperId, title and noOfShownSentences columns.
 * fromCursor reads those columns back and passes them to the Job constructor in that same order.
 * Deletes can clear the whole table or only the rows for one list type and feed.
 */
package com.torririo.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torririo.app.headlines.ListSource;
import com.torririo.app.headlines.RowLoader;
import com.torririo.app.model.Job;
import com.torririo.app.util.ArticleLink;

	public class TtsArticleTable {
		public static int deleteAll(SQLiteDatabase db) {
			return db.delete("ttsArticle_table", null, null);
		}

		public static int deleteByTypeAndFeed(SQLiteDatabase db, ListSource type, int feedId) {
			// Both values are numbers concatenated into the clause: the enum ordinal and the int
			// id.
			String where = "ttsArticle_headlineListType" + "=" + type.ordinal() + " AND " +
					"ttsArticle_feedId" + "=" + feedId;

			return db.delete("ttsArticle_table", where, null);
		}

		public static long insertArticle(SQLiteDatabase db, Job job) {
			long result = -1;
			ContentValues values = new ContentValues();

			values.put("ttsArticle_headlineListType", job.getStatus().ordinal());
			values.put("ttsArticle_feedId", job.getId());
			values.put("ttsArticle_globalOrder", job.getSequence());
			values.put("ttsArticle_uri", job.getOwner().toEscapedString());
			values.put("ttsArticle_newspaperId", job.getRetries());
			values.put("ttsArticle_title", job.getLabel());
			values.put("ttsArticle_noOfShownSentences", job.getPriority());

			// SQLiteDatabase.insert returns the new row id, or -1 on failure.
			result = db.insert("ttsArticle_table", null, values);

			return result;
		}

		public static Job fromCursor(Cursor cursor) {
			int position = cursor.getColumnIndex("ttsArticle_headlineListType");
			// The list type is stored as an enum ordinal, so reordering ListSource constants would
			// change what existing rows decode to.
			ListSource headlineListType = RowLoader.listSourceFromOrdinal(cursor.getInt(position));

			position = cursor.getColumnIndex("ttsArticle_feedId");
			int feedId = cursor.getInt(position);

			position = cursor.getColumnIndex("ttsArticle_globalOrder");
			int globalOrder = cursor.getInt(position);

			position = cursor.getColumnIndex("ttsArticle_uri");
			ArticleLink link = ArticleLink.parse(cursor.getString(position));

			position = cursor.getColumnIndex("ttsArticle_newspaperId");
			int newspaperId = cursor.getInt(position);

			position = cursor.getColumnIndex("ttsArticle_title");
			String title = cursor.getString(position);

			position = cursor.getColumnIndex("ttsArticle_noOfShownSentences");
			int noOfSentences = cursor.getInt(position);

			Job job = new Job(headlineListType, feedId, globalOrder, link, newspaperId, title, noOfSentences);

			return job;
		}

		/**
		 * The schema has no key or constraint, so inserting the same Job twice produces two rows.
		 */
		public static void createTable(SQLiteDatabase db) {
			String script = "CREATE TABLE " + "ttsArticle_table" + " ("
					+ "ttsArticle_headlineListType" + " INTEGER,"
					+ "ttsArticle_feedId" + " INTEGER,"
					+ "ttsArticle_globalOrder" + " INTEGER,"
					+ "ttsArticle_uri" + " TEXT,"
					+ "ttsArticle_newspaperId" + " INTEGER,"
					+ "ttsArticle_title" + " TEXT,"
					+ "ttsArticle_noOfShownSentences" + " INTEGER"
					+ ");";
			db.execSQL(script);
		}

		public static void dropTable(SQLiteDatabase db) {
			String script = "DROP TABLE IF EXISTS " + "ttsArticle_table";
			db.execSQL(script);
		}
	}
