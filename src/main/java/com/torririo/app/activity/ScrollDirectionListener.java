package com.torririo.app.activity;

import android.view.View;
import android.widget.AbsListView;

import com.torririo.app.util.DateLabels;

import java.util.Date;

// Class to detect scroll direction (up or down)

// - Only calls onScrollDirection() for moves of at least 20px in one direction
//   when the first visible item hasn't changed

class ScrollDirectionListener implements AbsListView.OnScrollListener {
	final ZoomListView zoomListView;

	// Track this, to detect when listview scroll has reached the top position
	public boolean atTop = false;

	// Internal tracking
	private boolean scrolling = false;
	private boolean paused = false;
	private Date lastScrollTime;

	// Threshold for offset delta in one direction
	private static final int scrollThreshold = 20;

	// Keep top index for delta calculation on threshold
	private int firstVisibleItem, topOffset;

	// View instance used for calling onScrollDirection()
	private ScrollCallbacks callback;

	public ScrollDirectionListener(ZoomListView zoomListView, ScrollCallbacks callback) {
		this.zoomListView = zoomListView;
		this.callback = callback;
	}

	// Call this to pause scroll tracking
	public void pauseTracking() {
		// While paused, onScroll only updates atTop. onScrollStart() fires on every call, even if
		// tracking is already paused.
		paused = true;

		callback.onScrollStart();
	}

	// Call this to resume scroll tracking
	public void resumeTracking() {
		paused = false;
		// Stamping the time here means a new baseline is taken only after 200 ms with no
		// detection.
		scrolling = false;

		lastScrollTime = DateLabels.now();

		callback.onScrollEnd();
	}

	// Generic AbsListView scroll handler
	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleItems, int totalItems) {
		final View topView = view.getChildAt(0);

		// With no child views there is nothing to measure, so atTop keeps its previous value.
		if (topView == null)
			return;

		// Detect when user has scrolled to top of ListView
		atTop = firstVisible <= 0 && topView.getTop() >= 0;

		// If just paused, then wait for resume
		if (paused)
			return;

		if (scrolling) {
			// Already in scroll mode, so see just how much yet
			final int deltaIndex = firstVisible - firstVisibleItem;

			// A change in the first visible index decides the direction by itself. Pixel offset is
			// checked only when that index is unchanged.
			boolean down = deltaIndex > 0;
			boolean up = deltaIndex < 0;

			// If index hasn't changed, resort to offset
			if (up == false && down == false) {
				final int offsetTop = topView.getTop();
				final int offsetDiff = offsetTop - topOffset;

				// Detect significant scroll move
				up = offsetDiff >= scrollThreshold;
				down = offsetDiff <= -scrollThreshold;
			}

			if (up || down) {
				// Only one direction is reported per gesture. A new baseline waits until 200 ms
				// have passed since this detection.
				scrolling = false;
				lastScrollTime = DateLabels.now();

				// The argument is scrollDown, which is true unless up was detected.
				callback.onScrollDirection(!up);
			}
		} else {
			// Not scrolling, then detect if the new scroll is starting
			boolean idle = lastScrollTime == null;

			if (idle == false)
				idle = DateLabels.nowMillis() - lastScrollTime.getTime() > 200;

			if (idle) {
				// Not recently scrolling, then start of new scroll
				scrolling = true;

				// Set last scroll time and index
				lastScrollTime = DateLabels.now();
				firstVisibleItem = firstVisible;
				topOffset = topView.getTop();
			}
		}
	}

	// Generic AbsListView scroll state handler
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
