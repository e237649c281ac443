package com.torririo.app.activity;

import android.view.ScaleGestureDetector;

// Listener class for pinch-scale detection
// Sets current scale to view
// Also pauses scroll tracking

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ZoomListView view;

	ZoomScaleListener(ZoomListView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (view.zoomEnabled) {
			// scaleFactor is relative to previous scale level
			final float factor = detector.getScaleFactor();
			final float toSize = view.zoomLevel * factor;

			final float minScale = 11.0f;
			final float maxScale = 106.0f;

			// The target size is clamped to 11–106. For example, level 100 × factor 1.2 = 120
			// clamps to 106, so withFactor ≈ 1.06.
			final float withSize = toSize < minScale ? minScale : (toSize > maxScale ? maxScale : toSize);
			final float withFactor = withSize / view.zoomLevel;

			view.zoomLevel *= withFactor;
			// scale gets the same clamped factor, so it stays proportional to zoomLevel.
			view.scale *= withFactor;

			if (view.scrollListener != null)
				view.scrollListener.pauseTracking();
		}

		// Scale from the focal point, instead of just top left of view
		view.pivotX = detector.getFocusX();
		view.pivotY = detector.getFocusY();

		view.invalidate();
		return true;
	}
}
