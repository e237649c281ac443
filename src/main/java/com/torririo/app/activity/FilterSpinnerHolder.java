/*
 * Caches a spinner row's text view in the row's tag for reuse.
 */
package com.torririo.app.activity;

import android.widget.TextView;

class FilterSpinnerHolder {
    public TextView textView;
}
