/*
 * Keeps its text equal to the current page title of a ViewPager2. setViewPager makes it the
 * pager's only page-change and adapter-change listener, replacing earlier ones, and shows the
 * current item at once. Later selections and adapter swaps re-read the title from the pager's
 * adapter at that moment.
 */
package com.torririo.app.activity2;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torririo.app.R;

/**
 * The title of a ViewPager2's current page, from its adapter; it follows page and adapter changes.
 */
public class PagerTitleStrip extends TextView implements OnPageChangeListener, OnAdapterChangeListener {
	private ViewPager2 viewPager;

	public PagerTitleStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager2 pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		pager.setOnAdapterChangeListener(this);
		onPageSelected(pager.currentItem);
	}

	/**
	 * The text stays readable on the dark background that the strip takes while the menus are hidden.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		// Any other resource id gives black text.
		setTextColor(resid == R.color.titleBackgroundDark ? Color.WHITE : Color.BLACK);
	}

	@Override
	public void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter) {
		// When setAdapter replaces an existing adapter it resets currentItem to 0, so the first
		// page's title shows.
		onPageSelected(viewPager.currentItem);
	}

	@Override
	public void onPageSelected(int position) {
		PagerAdapter adapter = viewPager.adapter;
		// No adapter, or a position at or past the count, clears the text.
		setText(adapter != null && position < adapter.getCount() ? adapter.getPageTitle(position) : null);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
