/*
 * Runnable that sets the pager's scroll state to 0 and then calls populate.
 */
package com.torririo.app.activity2;

class PendingScrollReset implements Runnable {
	final ViewPager2 pager;

	PendingScrollReset(ViewPager2 pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.setScrollState(0);
		pager.populate();
	}
}
