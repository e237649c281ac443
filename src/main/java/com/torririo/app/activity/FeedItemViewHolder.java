/*
 * Caches the three child views of a feed row so they are not looked up again.
 */
package com.torririo.app.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FeedItemViewHolder {
	public CheckBox checkBox;
	public TextView title;
	public ImageView aboutImage;
}
