/*
 * Completion callback that clears the stored article states in a writable database and then asks
 * the fragment for a delayed refresh.
 */
package com.torririo.app.activity;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.util.VoidCallback;

class DuplicateSyncListener implements VoidCallback {

    final HeadlinesFragment fragment;

    DuplicateSyncListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        HeadlinesActivity activity = (HeadlinesActivity) fragment.getActivity();
        if (activity == null) return;

        // If the database can't be opened, nothing is cleared and no refresh is scheduled.
        ReaderDatabase db = ReaderDatabase.openWritable(activity);
        if (db == null) return;
        db.clearArticleStates();
        ReaderDatabase.release(db);
        fragment.delayRefresh();
    }
}
