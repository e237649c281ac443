/*
 * Callback with three hooks: scroll progress, a selected position and a scroll-state code.
 */
package com.torririo.app.activity2;

public interface OnPageChangeListener {
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
	void onPageSelected(int position);
	void onPageScrollStateChanged(int state);
}
