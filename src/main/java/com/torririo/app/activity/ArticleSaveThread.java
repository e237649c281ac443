/*
 * Marks one article as really read in the writable database; it must be started with start(),
 * since calling run() would open the database on the caller's thread.
 */
package com.torririo.app.activity;

import android.content.Context;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.util.ArticleLink;

class ArticleSaveThread extends Thread {
  final ArticleActivity articleActivity;
  private Context context;
  private ArticleLink link;

  public ArticleSaveThread(ArticleActivity activity, Context ctx, ArticleLink articleLink) {
    articleActivity = activity;
    context = ctx;
    link = articleLink;
  }

  @Override
  public void run() {
    // database is opened off the UI thread
    ReaderDatabase db = ReaderDatabase.openWritable(context);
    // Nothing is recorded when the database can't be opened.
    if (db != null) {
      db.markReallyRead(link);
      ReaderDatabase.release(db);
    }
  }
}
