/*
 * Routes a tap on a main-grid cell. The add cell opens the newspaper picker, and a cell without a
 * feed opens feed sorting for its newspaper. A feed cell is dimmed and opens that feed's
 * headlines.
 */
package com.torririo.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torririo.app.util.Navigator;

class FeedItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    FeedItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GridItem item = (GridItem) activity.getItem(position);

        if (item == activity.addItem) {
            Navigator.pickNewspapers(activity.self);

        } else if (item.feed == null) {
            Navigator.openSortFeeds(activity.self, item.newspaper.getId());

        } else {
            // Both views are dimmed to 40% to mark the tapped cell; either may be null, so each is
            // checked.
            if (item.logotype != null) item.logotype.setAlpha(0.4f);
            if (item.titleView != null) item.titleView.setAlpha(0.4f);

            Navigator.showFeedHeadlines(activity.self, item.feed.getId());
        }
    }
}
