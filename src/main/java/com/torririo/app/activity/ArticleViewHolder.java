package com.torririo.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A ViewHolder keeps references to children views to avoid unnecessary calls
 * to findViewById() on each row.
 */
class ArticleViewHolder {

    /**
     * These are filled once when a row view is inflated, then read back from its tag on reuse.
     */
    public ViewGroup itemLayout;
    public View topDivider;
    public View bottomDivider;
    public TextView textView;
    public ViewGroup faviconLayout;
    public ImageView faviconImg;

}
