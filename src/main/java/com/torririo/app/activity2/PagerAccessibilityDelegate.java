/*
 * Exposes the pager to accessibility services by reading its adapter, currentItem and
 * canScrollHorizontally. Node info reports the ViewPager2 class name, whether the pager is
 * scrollable, and a forward or backward scroll action for each direction the pager can move.
 * performAccessibilityAction turns those same two actions into setCurrentItem calls one page ahead
 * or behind. Scroll events also fill a record with the item count and the current index. The
 * delegate keeps no state beyond the pager reference.
 */
package com.torririo.app.activity2;

import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	final ViewPager2 pager;

	PagerAccessibilityDelegate(ViewPager2 pager) {
		this.pager = pager;
	}

	/**
	 * This is false when there is no adapter, and true only when adapter.getCount() exceeds 1.
	 */
	private boolean hasMultiplePages() {
		return pager.adapter != null && pager.adapter.getCount() > 1;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(ViewPager2.class.getName());
		info.setScrollable(hasMultiplePages());
		if (pager.canScrollHorizontally(1)) {
			info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
		}
		if (pager.canScrollHorizontally(-1)) {
			info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// The base delegate gets the first chance at every action, and only actions it leaves
		// unhandled reach the scroll switch below.
		if (super.performAccessibilityAction(host, action, args)) {
			return true;
		}
		switch (action) {
			case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
				// Returning false when the pager can't move that way reports the action as not
				// performed and leaves currentItem unchanged.
				if (!pager.canScrollHorizontally(1)) {
					return false;
				}
				pager.setCurrentItem(pager.currentItem + 1);
				return true;
			case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
				if (!pager.canScrollHorizontally(-1)) {
					return false;
				}
				pager.setCurrentItem(pager.currentItem - 1);
				return true;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(ViewPager2.class.getName());
		AccessibilityRecordCompat record = AccessibilityRecordCompat.obtain();
		record.setScrollable(hasMultiplePages());
		// The record gets index values only for a scroll event, and only when an adapter is set.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && pager.adapter != null) {
			record.setItemCount(pager.adapter.getCount());
			// From and to index are the same value, so on the third page of five the record reads
			// count 5, from 2, to 2.
			record.setFromIndex(pager.currentItem);
			record.setToIndex(pager.currentItem);
		}
	}
}
