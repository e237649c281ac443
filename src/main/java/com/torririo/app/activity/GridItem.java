/*
 * One tile of the main grid. A null newspaper marks the add-newspaper tile, and the view fields
 * hold the views the grid adapter last bound to it.
 */
package com.torririo.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.torririo.app.model.Feed;
import com.torririo.app.region.SourceConfig;

class GridItem {

    final MainActivity activity;
    public ImageView logotype;
    public TextView titleView;
    public Feed feed;
    public SourceConfig newspaper;

    public GridItem(MainActivity activity, SourceConfig newspaper, Feed feed) {
        this.activity = activity;
        this.newspaper = newspaper;
        this.feed = feed;
    }
}
