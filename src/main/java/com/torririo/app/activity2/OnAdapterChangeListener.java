package com.torririo.app.activity2;

import android.support.v4.i.bo;

interface OnAdapterChangeListener {
	/**
	 * Gets both the replaced adapter and its replacement in one call.
	 */
	void onAdapterChanged(bo oldAdapter, bo newAdapter);
}
