/*
 * Single-method callback that receives an old and a new PagerAdapter.
 */
package com.torririo.app.activity2;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangeListener {
	void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
