/*
 * When a sync finishes, clears the stored article states and asks the current headlines page to
 * refresh through delayRefresh().
 */
package com.torririo.app.activity;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.util.VoidCallback;

class SyncCallback implements VoidCallback {
  final HeadlinesActivity activity;

  SyncCallback(HeadlinesActivity owner) {
    activity = owner;
  }

  @Override
  public void onDone() {
    ReaderDatabase db = ReaderDatabase.openWritable(activity.self);
    if (db != null) {
      db.clearArticleStates();
      ReaderDatabase.release(db);

      // Nothing runs if the database can't be opened; a missing current page is caught and
      // ignored.
      try {
        HeadlinesFragment currentFragment = activity.pages.get(activity.currentPosition);
        currentFragment.delayRefresh();
      } catch (Exception e) {
        // no current page
      }
    }
  }
}
