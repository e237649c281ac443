/*
 * Holds the child views of one selection list row, including both checkbox icons and the tap area
 * around them.
 */
package com.torririo.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class NewspaperViewHolder {
    public ViewGroup container;
    public ImageView logotype;
    public TextView nameView;
    public TextView infoView;
    public ImageView checkedIcon;
    public ImageView uncheckedIcon;
    public View clickArea;
}
