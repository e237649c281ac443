/*
 * Restores a newspaper after it was dragged to the trash. It rebuilds the grid tile from the
 * source config and its first selected feed, and inserts the tile at the given position. It then
 * saves the order, reopens edit mode and finishes the current activity.
 */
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

    final TrashDropListener dropListener;

    DeleteCallback(TrashDropListener dropListener) {
        this.dropListener = dropListener;
    }

    /**
     * Undo of a trash drop. Cancelling emptyGridExitTask first stops the empty-grid task
     * TrashDropListener may have started.
     */
    @Override
    public void onNewspaperRemoved(int newspaperId, int position) {
        // Add newspaper to start page
        dropListener.activity.emptyGridExitTask.cancel();
        // Any exception is only printed, and the steps after it are skipped.
        try {
            SourceConfig newSourceConfig = Global.findSourceById(newspaperId).getConfig();
            ReaderDatabase db = ReaderDatabase.openWritable(dropListener.activity.self);
            Feed feed = dropListener.activity.findFirstSelectedFeed(db, newSourceConfig);
            // The database is released right after the feed lookup, since nothing below needs it.
            ReaderDatabase.release(db);
            dropListener.activity.findViewById(R.id.imgUndo).setVisibility(View.VISIBLE);
            dropListener.activity.gridView.setVisibility(View.INVISIBLE);
            dropListener.activity.gridAdapter.add(position, new GridItem(dropListener.activity, newSourceConfig, feed));
            dropListener.activity.saveOrder();
            Navigator.showEditMode(dropListener.activity.self, true);
            dropListener.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
