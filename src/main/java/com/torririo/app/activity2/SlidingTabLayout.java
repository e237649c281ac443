/*
 * Builds one bold, all-caps tab per adapter page in a horizontal strip tied to a ViewPager2. A tap
 * turns the tab's child index into setCurrentItem. Page scrolling keeps the current tab centred.
 * Selection marks the current tab as selected and fully opaque, while the rest drop to 60% alpha.
 * The tabs show the adapter's pages as they were when setViewPager ran.
 */
package com.torririo.app.activity2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of page titles above a ViewPager2; a tapped title selects its page and the strip follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView implements OnPageChangeListener {
	private final LinearLayout strip;
	private ViewPager2 viewPager;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		strip = new LinearLayout(context);
		addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager2 pager) {
		strip.removeAllViews();
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		// Side padding of 16dp per tab, e.g. 32 px at density 2.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		View.OnClickListener tabClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The child index is the page position, because tabs are added in page order and
				// nothing else enters the strip.
				viewPager.setCurrentItem(strip.indexOfChild(v));
			}
		};
		for (int i = 0; i < pager.adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTypeface(Typeface.DEFAULT_BOLD);
			tab.setAllCaps(true);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(tabClick);
			strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		onPageSelected(pager.currentItem);
	}

	/**
	 * Centres the tab, moved on by offset pixels towards the next one.
	 */
	public void scrollToTab(int tabIndex, int offset) {
		View tab = strip.getChildAt(tabIndex);
		if (tab != null) {
			// Example: a 100 px tab at left 300 in a 400 px view scrolls to 300 + (100 − 400) / 2
			// = 150, which places its centre, 350, in the middle of 150..550.
			scrollTo(tab.getLeft() + (tab.getWidth() - getWidth()) / 2 + offset, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		View tab = strip.getChildAt(position);
		View next = strip.getChildAt(position + 1);
		if (tab != null) {
			// Half of both widths is the distance between their centres: tabs of 100 and 140 px at
			// offset 0.5 add 60 px, and at 1.0 the 120 px move centres the next tab.
			scrollToTab(position, next == null ? 0 : (int) (positionOffset * (tab.getWidth() + next.getWidth()) / 2));
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < strip.getChildCount(); i++) {
			strip.getChildAt(i).setSelected(i == position);
			strip.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
