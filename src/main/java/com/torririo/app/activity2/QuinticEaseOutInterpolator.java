/*
 * Ease-out curve (t-1)^5+1 that maps 0 to 0, 0.5 to 0.96875 and 1 to 1.
 */
package com.torririo.app.activity2;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		return (t = t - 1)*t*t*t*t + 1;
	}
}
