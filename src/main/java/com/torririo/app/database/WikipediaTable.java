/*
 * Stores one Wikipedia digest per row: the newspaper id, escaped source link, lines joined by
 * Digest.joinLines and fetch time in epoch milliseconds. fromCursor reverses this with
 * Digest.splitLines and new Date.
 */
package com.torririo.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torririo.app.model.Digest;
import com.torririo.app.util.ArticleLink;

import java.util.Date;

	public class WikipediaTable {
		public static int deleteByNewspaperId(SQLiteDatabase db, int id) {
			// The table has no key, so repeated inserts for one newspaper add rows; this removes
			// every row with that id.
			String where = "wikipedia_newspaperId" + "=" + id;

			return db.delete("wikipedia_table", where, null);
		}

		public static long insertArticle(SQLiteDatabase db, Digest wikipedia) {
			long result = -1;

			// Invalid digests are not written, and -1 is returned as for a failed insert.
			if (wikipedia.isValid()) {
				ContentValues values = new ContentValues();
				values.put("wikipedia_newspaperId", wikipedia.getId());
				values.put("wikipedia_uri", wikipedia
						.getSource()
						.toEscapedString());
				values.put("wikipedia_textChunksString", Digest.joinLines(wikipedia
						.getLines()));
				values.put("wikipedia_fetchedTime", wikipedia
						.getDate()
						.getTime());

				result = db.insert("wikipedia_table", null, values);
			}

			return result;
		}

		public static Digest fromCursor(Cursor cursor) {
			int position = cursor.getColumnIndex("wikipedia_newspaperId");
			int newspaperId = cursor.getInt(position);

			position = cursor.getColumnIndex("wikipedia_uri");
			ArticleLink sourceUri = ArticleLink.parse(cursor.getString(position));

			position = cursor.getColumnIndex("wikipedia_textChunksString");
			String[] chunks = Digest.splitLines(cursor.getString(position));

			position = cursor.getColumnIndex("wikipedia_fetchedTime");
			Date date = new Date(cursor.getLong(position));

			Digest wikipedia = new Digest(newspaperId, sourceUri, chunks, date);

			return wikipedia;
		}

		public static void createTable(SQLiteDatabase db) {
			String script = "CREATE TABLE " + "wikipedia_table" + " ("
					+ "wikipedia_newspaperId" + " INTEGER,"
					+ "wikipedia_uri" + " TEXT,"
					+ "wikipedia_textChunksString" + " TEXT,"
					+ "wikipedia_fetchedTime" + " INTEGER"
					+ ");";
			db.execSQL(script);
		}

		public static void dropTable(SQLiteDatabase db) {
			String script = "DROP TABLE IF EXISTS " + "wikipedia_table";
			db.execSQL(script);
		}
	}
