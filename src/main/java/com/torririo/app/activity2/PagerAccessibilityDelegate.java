package com.torririo.app.activity2;

import android.os.Bundle;
import android.support.v4.i.a.ah;
import android.support.v4.i.a.f;
import android.support.v4.i.a_2;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends a_2 {
	final ViewPager2 pager;

	PagerAccessibilityDelegate(ViewPager2 pager) {
		this.pager = pager;
	}

	/**
	 * This is false when there is no adapter, and true only when adapter.b() exceeds 1.
	 */
	private boolean hasMultiplePages() {
		return pager.adapter != null && pager.adapter.b() > 1;
	}

	@Override
	public void a(View host, f info) {
		super.a(host, info);
		info.b(ViewPager2.class.getName());
		info.i(hasMultiplePages());
		// 4096 = scroll forward, 8192 = scroll backward
		if (pager.canScrollHorizontally(1)) {
			info.a(4096);
		}
		if (pager.canScrollHorizontally(-1)) {
			info.a(8192);
		}
	}

	@Override
	public boolean a(View host, int action, Bundle args) {
		// The base handler gets first refusal, and only actions it leaves unhandled reach the
		// switch below.
		if (super.a(host, action, args)) {
			return true;
		}
		switch (action) {
			case 4096:
				// If the pager cannot move that way, this returns false so the action is reported
				// as unhandled.
				if (!pager.canScrollHorizontally(1)) {
					return false;
				}
				pager.setCurrentItem(pager.currentItem + 1);
				return true;
			case 8192:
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
	public void d(View host, AccessibilityEvent event) {
		super.d(host, event);
		event.setClassName(ViewPager2.class.getName());
		ah record = ah.a();
		record.a(hasMultiplePages());
		// Event type 4096 is TYPE_VIEW_SCROLLED, and the record gets index values only for that
		// type when an adapter is set.
		if (event.getEventType() == 4096 && pager.adapter != null) {
			record.a(pager.adapter.b());
			record.b(pager.currentItem);
			record.c(pager.currentItem);
		}
	}
}
