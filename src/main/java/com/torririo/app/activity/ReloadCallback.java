/*
 * When a reload finishes, clears the stored article states and asks the current headlines page to
 * refresh.
 */
package com.torririo.app.activity;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.util.VoidCallback;

class ReloadCallback implements VoidCallback {
  final HeadlinesActivity activity;

  ReloadCallback(HeadlinesActivity owner) {
    activity = owner;
  }

  @Override
  public void onDone() {
    ReaderDatabase db = ReaderDatabase.openWritable(activity.self);
    if (db != null) {
      db.clearArticleStates();
      ReaderDatabase.release(db);

      HeadlinesFragment hf = activity.pages.get(activity.currentPosition);
      // A missing page, or a page with a negative section number, is not refreshed.
      if (hf != null)
        if (hf.sectionNumber >= 0)
          hf.delayRefresh();
    }
  }
}
