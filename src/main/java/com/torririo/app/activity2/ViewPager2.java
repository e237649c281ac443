/*
 * Lays adapter pages side by side, one client width apart, and shows one of them by scroll
 * position. populate keeps pages for the current item and one neighbour on each side.
 * setCurrentItemInternal either records the item for the first layout, or repopulates and scrolls.
 * Smooth scrolls run a Scroller that settleStep advances each animation frame until completeScroll
 * ends them. Drags past the slop scroll within the neighbours, and the release picks a target by
 * fling or by distance. Listeners get scroll state 1 when a drag starts and 2 while settling.
 */
package com.torririo.app.activity2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Pages of the adapter side by side, one page wide each; the current one and its neighbours are kept.
 */
public class ViewPager2 extends ViewGroup {
	static final int[] LAYOUT_ATTRS = { android.R.attr.layout_gravity };
	/**
	 * Pages kept on each side of the current one; a jump further than this keeps the on-screen
	 * pages until the jump ends.
	 */
	private static final int OFFSCREEN_PAGES = 1;
	private static final int MAX_SETTLE_DURATION = 600;

	PagerAdapter adapter;
	int currentItem;
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final Scroller scroller;
	private final PendingScrollReset endScroll = new PendingScrollReset(this);
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			settleStep();
		}
	};
	private PagerDataSetObserver observer;
	private OnPageChangeListener pageChangeListener;
	private OnAdapterChangeListener adapterChangeListener;
	private int scrollState;
	/**
	 * True until the first onLayout after attach; meanwhile setCurrentItem only records the item,
	 * and that layout jumps to it.
	 */
	private boolean firstLayout = true;
	/**
	 * Set around the populate in onMeasure, so pages added then go through addViewInLayout.
	 */
	private boolean inLayout;
	private boolean dragging;
	/**
	 * Set once a gesture moves vertically past the slop first; the intercept then declines the
	 * rest of that gesture.
	 */
	private boolean unableToDrag;
	private float lastMotionX;
	private float lastMotionY;
	private float initialMotionX;
	private int activePointerId = -1;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private final int flingDistance;

	public ViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		scroller = new Scroller(context, new QuinticEaseOutInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = configuration.getScaledPagingTouchSlop();
		// A fling needs 400 dp/s and 25 dp of travel from the down point, e.g. 800 px/s and 50 px
		// at density 2.
		minFlingVelocity = (int) (400 * density);
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		flingDistance = (int) (25 * density);
		setAccessibilityDelegate(new PagerAccessibilityDelegate(this));
		setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
	}

	public void setAdapter(PagerAdapter newAdapter) {
		PagerAdapter oldAdapter = adapter;
		// The old adapter loses its observer and every page before the new one is installed, and
		// the pager returns to page 0.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			for (ItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.item);
			}
			adapter.finishUpdate(this);
			items.clear();
			currentItem = 0;
			scrollTo(0, 0);
		}
		adapter = newAdapter;
		if (adapter != null) {
			if (observer == null) {
				observer = new PagerDataSetObserver(this);
			}
			adapter.registerDataSetObserver(observer);
			populate();
		}
		requestLayout();
		if (adapterChangeListener != null) {
			adapterChangeListener.onAdapterChanged(oldAdapter, newAdapter);
		}
	}

	public void setCurrentItem(int item) {
		// Smooth only once laid out; before that the item is recorded and reached on the first
		// layout.
		setCurrentItemInternal(item, !firstLayout, false, 0);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
		adapterChangeListener = listener;
	}

	private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		// always bypasses this, so a release or a data change re-scrolls and repopulates even when
		// the item is unchanged.
		if (!always && currentItem == item && !items.isEmpty()) {
			return;
		}
		// Clamped into range: with 5 pages, 9 becomes 4 and −3 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		// Example: going from 0 to 3 marks the old pages as scrolling, so populate(3) keeps them
		// until completeScroll clears the flags.
		if (Math.abs(item - currentItem) > OFFSCREEN_PAGES) {
			// the pages on screen stay until the scroll to a far page ends
			for (ItemInfo ii : items) {
				ii.scrolling = true;
			}
		}
		// Computed before populate(item) overwrites currentItem; computed after it, this would
		// always be false.
		boolean selected = currentItem != item;
		if (firstLayout) {
			currentItem = item;
			if (selected && pageChangeListener != null) {
				pageChangeListener.onPageSelected(item);
			}
			requestLayout();
		} else {
			populate(item);
			scrollToItem(item, smoothScroll, velocity, selected);
		}
	}

	private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean selected) {
		// Example: client width 1080 and item 2 give x = 2160.
		int x = getClientWidth() * item;
		if (smoothScroll) {
			smoothScrollTo(x, velocity);
		} else {
			// A running settle is finished first so it cannot move the page after the jump.
			completeScroll(false);
			scrollTo(x, 0);
			pageScrolled(x);
		}
		if (selected && pageChangeListener != null) {
			pageChangeListener.onPageSelected(item);
		}
	}

	void dataSetChanged() {
		int count = adapter.getCount();
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			// A value of 0 or more moves the record; any negative value other than −2 leaves it as
			// it is.
			int position = adapter.getItemPosition(ii.item);
			// -1 keeps the page where it is, -2 drops it
			if (position == -2) {
				it.remove();
				adapter.destroyItem(this, ii.position, ii.item);
			} else if (position >= 0) {
				ii.position = position;
				ii.offset = position;
			}
		}
		adapter.finishUpdate(this);
		if (count > 0) {
			// Example: when the count shrinks from 5 to 3 with current 4, item 2 is selected again
			// without animation.
			setCurrentItemInternal(Math.min(currentItem, count - 1), false, true, 0);
		} else {
			populate();
		}
		requestLayout();
	}

	void populate() {
		populate(currentItem);
	}

	private void populate(int newCurrentItem) {
		currentItem = newCurrentItem;
		if (adapter == null || getWindowToken() == null) {
			return;
		}
		// Example: current 4 of 5 pages gives the window 3..4; current 0 gives 0..1.
		int first = Math.max(0, currentItem - OFFSCREEN_PAGES);
		int last = Math.min(adapter.getCount() - 1, currentItem + OFFSCREEN_PAGES);
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			if ((ii.position < first || ii.position > last) && !ii.scrolling) {
				it.remove();
				adapter.destroyItem(this, ii.position, ii.item);
			}
		}
		for (int position = first; position <= last; position++) {
			if (infoForPosition(position) == null) {
				ItemInfo ii = new ItemInfo();
				ii.position = position;
				ii.offset = position;
				ii.widthFactor = 1;
				ii.item = adapter.instantiateItem(this, position);
				items.add(ii);
			}
		}
		ItemInfo current = infoForPosition(currentItem);
		// current is null when the current item is out of range, as with an empty adapter, and the
		// adapter then gets null as its primary item.
		adapter.setPrimaryItem(this, currentItem, current != null ? current.item : null);
		adapter.finishUpdate(this);
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.item)) {
				return ii;
			}
		}
		return null;
	}

	void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	private int getClientWidth() {
		return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!checkLayoutParams(params)) {
			params = generateLayoutParams(params);
		}
		if (inLayout) {
			addViewInLayout(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		firstLayout = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(endScroll);
		removeCallbacks(settle);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the parent offers, then populates so that new pages exist before the
		// children are measured exactly to the client area.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		inLayout = true;
		populate();
		inLayout = false;
		int width = MeasureSpec.makeMeasureSpec(getClientWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(width, height);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			completeScroll(false);
			// Keeps the same page in view: item 2 scrolls to 3840 when the width goes from 1080 to
			// 1920.
			scrollTo(currentItem * getClientWidth(), getScrollY());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getClientWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo ii = child.getVisibility() != GONE ? infoForChild(child) : null;
			if (ii != null) {
				// offset equals the position here, so page 3 at width 1000 and padding 0 starts at
				// 3000.
				int left = getPaddingLeft() + (int) (width * ii.offset);
				child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			}
		}
		if (firstLayout) {
			scrollToItem(currentItem, false, 0, false);
		}
		firstLayout = false;
	}

	private void pageScrolled(int x) {
		int width = getClientWidth();
		if (width <= 0) {
			return;
		}
		// Example: x 2500 at width 1000 gives position 2 and an offset of 500 px, or 0.5.
		int position = x / width;
		int offsetPixels = x - position * width;
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
		}
	}

	private void smoothScrollTo(int x, int velocity) {
		int dx = x - getScrollX();
		int width = getClientWidth();
		if (dx == 0 || width <= 0) {
			completeScroll(false);
			scrollTo(x, getScrollY());
			populate();
			setScrollState(0);
			return;
		}
		setScrollState(2);
		// a fling settles in about the time the finger would need at its speed, a tap in 200 ms a page
		int duration = velocity != 0 ? 4 * Math.round(1000 * Math.abs((float) dx / velocity))
				: (int) ((Math.abs((float) dx) / width + 1) * 100);
		// E.g. dx 1000 at 2000 px/s gives 4 × 500 = 2000 ms, capped to 600; at velocity 0, dx 1000
		// over width 1000 gives 200 ms and dx 500 gives 150 ms.
		scroller.startScroll(getScrollX(), getScrollY(), dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
		removeCallbacks(settle);
		postOnAnimation(settle);
	}

	private void settleStep() {
		if (scrollState != 2) {
			return;
		}
		scroller.computeScrollOffset();
		int x = scroller.getCurrX();
		if (x != getScrollX()) {
			scrollTo(x, getScrollY());
			pageScrolled(x);
		}
		if (scroller.isFinished()) {
			completeScroll(true);
		} else {
			postOnAnimation(settle);
		}
	}

	private void completeScroll(boolean postEvents) {
		// A settle in progress is cut short at its final x, and the far-jump flags are cleared;
		// either case triggers endScroll.
		boolean needPopulate = scrollState == 2;
		if (needPopulate) {
			scroller.abortAnimation();
			removeCallbacks(settle);
			int x = scroller.getFinalX();
			if (x != getScrollX()) {
				scrollTo(x, getScrollY());
				pageScrolled(x);
			}
		}
		for (ItemInfo ii : items) {
			needPopulate |= ii.scrolling;
			ii.scrolling = false;
		}
		if (needPopulate) {
			if (postEvents) {
				postOnAnimation(endScroll);
			} else {
				endScroll.run();
			}
		}
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		if (adapter == null) {
			return false;
		}
		int x = getScrollX();
		// Example: 3 pages at width 1000 can scroll right while x < 2000 and left while x > 0.
		return direction < 0 ? x > 0 : direction > 0 && x < (adapter.getCount() - 1) * getClientWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			endDrag();
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && (dragging || unableToDrag)) {
			return dragging;
		}
		trackVelocity(ev);
		if (action == MotionEvent.ACTION_DOWN) {
			startGesture(ev);
			// A settle with more than the slop left is caught where it stands, and the drag starts
			// on the down event itself; a nearly finished settle is completed instead.
			if (scrollState == 2 && Math.abs(scroller.getFinalX() - scroller.getCurrX()) > touchSlop) {
				// a touch during settling catches the page
				scroller.abortAnimation();
				removeCallbacks(settle);
				populate();
				startDrag();
			} else {
				completeScroll(false);
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			checkStartDrag(ev);
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			secondaryPointerUp(ev);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startGesture(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				checkStartDrag(ev);
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int velocity = (int) velocityTracker.getXVelocity(activePointerId);
					int width = getClientWidth();
					// page is the left page of the pair being straddled, and offset is the
					// fraction past it.
					int page = getScrollX() / width;
					float offset = (float) (getScrollX() - page * width) / width;
					int index = ev.findPointerIndex(activePointerId);
					float distance = (index >= 0 ? ev.getX(index) : lastMotionX) - initialMotionX;
					int target;
					if (Math.abs(distance) > flingDistance && Math.abs(velocity) > minFlingVelocity) {
						// A rightward fling (positive velocity) goes back to the left page; a
						// leftward one goes forward to the right page.
						target = velocity > 0 ? page : page + 1;
					} else {
						// a slow drag needs 60% of a page to turn it
						target = page + (int) (offset + (page >= currentItem ? 0.4f : 0.6f));
					}
					// Example from current 2: scrolled to 2.6 pages gives 0.6 + 0.4 → page 3;
					// scrolled back to 1.3 pages gives 0.3 + 0.6 → page 1.
					setCurrentItemInternal(target, true, true, velocity);
				}
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					scrollToItem(currentItem, true, 0, false);
				}
				endDrag();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastMotionX = ev.getX(ev.getActionIndex());
				activePointerId = ev.getPointerId(ev.getActionIndex());
				break;
			case MotionEvent.ACTION_POINTER_UP:
				secondaryPointerUp(ev);
				break;
			default:
				break;
		}
		return true;
	}

	private void startGesture(MotionEvent ev) {
		lastMotionX = initialMotionX = ev.getX();
		lastMotionY = ev.getY();
		activePointerId = ev.getPointerId(0);
		unableToDrag = false;
	}

	private void checkStartDrag(MotionEvent ev) {
		int index = ev.findPointerIndex(activePointerId);
		if (index < 0) {
			return;
		}
		float x = ev.getX(index);
		if (!dragging && !unableToDrag) {
			float dx = x - lastMotionX;
			float yDiff = Math.abs(ev.getY(index) - lastMotionY);
			// A drag starts past the slop when horizontal travel is more than twice the vertical:
			// with slop 16 and dx 20, dy 9 starts a drag, while dy 11 does not yet.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) * 0.5f > yDiff) {
				startDrag();
				// The reference moves by the slop toward the finger, so the page follows only the
				// travel beyond the slop instead of jumping by it.
				lastMotionX = dx > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
			} else if (yDiff > touchSlop) {
				unableToDrag = true;
			}
		}
		if (dragging) {
			performDrag(x);
		}
	}

	private void startDrag() {
		dragging = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(1);
	}

	private void performDrag(float x) {
		int width = getClientWidth();
		float left = Math.max(0, currentItem - 1) * width;
		float right = Math.min(adapter.getCount() - 1, currentItem + 1) * width;
		// Clamped to the neighbour pages: from page 0 the left edge is 0, and from the last page
		// the right edge is that page.
		float scrollX = Math.max(left, Math.min(right, getScrollX() + lastMotionX - x));
		// The fractional part is carried in lastMotionX: scrollX 100 and a move from 50 to 47.3
		// give 102.7, scroll to 102 and store 48.0, so a further move to 47 lands on 103.
		lastMotionX = x + scrollX - (int) scrollX;
		scrollTo((int) scrollX, getScrollY());
		pageScrolled((int) scrollX);
	}

	private void secondaryPointerUp(MotionEvent ev) {
		int index = ev.getActionIndex();
		if (ev.getPointerId(index) == activePointerId) {
			int other = index == 0 ? 1 : 0;
			lastMotionX = ev.getX(other);
			activePointerId = ev.getPointerId(other);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void endDrag() {
		dragging = false;
		unableToDrag = false;
		activePointerId = -1;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new PagerLayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// The passed params are discarded, not copied; every child gets default PagerLayoutParams.
		return generateDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PagerLayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof PagerLayoutParams;
	}
}
