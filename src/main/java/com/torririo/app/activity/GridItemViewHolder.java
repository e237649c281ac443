/*
 * Caches one grid tile's child views so they are looked up only when the tile is first inflated.
 */
package com.torririo.app.activity;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class GridItemViewHolder {
    public ViewGroup logotypeLayout;
    public ImageView logotype;
    public ImageView aboutButton;
    public ImageView penButton;
    public ImageView addButton;
    public TextView titleView;
}
