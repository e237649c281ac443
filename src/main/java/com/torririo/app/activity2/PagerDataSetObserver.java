/*
 * Sends both adapter notifications, changed and invalidated, to the pager's dataSetChanged, so
 * either one leads to the same refresh.
 */
package com.torririo.app.activity2;

import android.database.DataSetObserver;

class PagerDataSetObserver extends DataSetObserver {
	final ViewPager2 pager;

	PagerDataSetObserver(ViewPager2 pager) {
		this.pager = pager;
	}

	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
