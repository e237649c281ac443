package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Feed;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.Navigator;
import com.torririo.app.util.NewspaperRemovedListener;

class DeleteCallback implements NewspaperRemovedListener {

    final TrashDropListener outer;

    DeleteCallback(TrashDropListener outer) {
        this.outer = outer;
    }

    /**
     * Undo of a trash drop. Cancelling emptyGridExitTask first stops the empty-grid task
     * TrashDropListener may have started.
     */
    @Override
    public void onNewspaperRemoved(int newspaperId, int position) {
        // Add newspaper to start page
        outer.activity.emptyGridExitTask.cancel();
        try {
            SourceConfig newSourceConfig = Global.findSourceById(newspaperId).getConfig();
            ReaderDatabase db = ReaderDatabase.openWritable(outer.activity.self);
            Feed feed = outer.activity.findFirstSelectedFeed(db, newSourceConfig);
            // The database is released before any UI work; it is only needed to build the feed.
            ReaderDatabase.release2(db);
            outer.activity.findViewById(R.id.imgUndo).setVisibility(View.VISIBLE);
            outer.activity.gridView.setVisibility(View.INVISIBLE);
            // Re-inserted at the position it was removed from. The order is persisted before this
            // activity finishes.
            outer.activity.gridAdapter.a(position, new GridItem(outer.activity, newSourceConfig, feed));
            outer.activity.saveOrder();
            Navigator.showEditMode(outer.activity.self, true);
            outer.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
