/*
 * Caches one headlines row's child views, found once at inflation and stored in the row's tag so
 * HeadlinesAdapter can rebind recycled rows.
 */
package com.torririo.app.activity;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class HeadlinesViewHolder {
    public ViewGroup itemLayout;
    public TextView titleView;
    public TextView subtitleView;
    public TextView summaryView;
    public TextView footerView;
    public ViewGroup faviconLayout;
    public ImageView faviconImg;
    public ImageView starImg;
    public ImageView downloadImg;
}
