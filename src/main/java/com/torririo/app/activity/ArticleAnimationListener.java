/*
 * Ends a top-menu animation on the article screen by hiding the menus and clearing the activity's
 * animating flag. If the activity is no longer fullscreen by then, it starts the appear animation
 * and shows the menus again.
 */
package com.torririo.app.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torririo.app.R;

class ArticleAnimationListener implements Animation.AnimationListener {
	final ArticleActivity activity;

	ArticleAnimationListener(ArticleActivity activity) {
		this.activity = activity;
	}

	/**
	 * The flag is cleared before the fullscreen check so that a new animation can start once this
	 * one is done.
	 */
	public void onAnimationEnd(Animation animation) {
		this.activity.disappearingTopMenus.setVisibility(View.GONE);
		this.activity.topMenuAnimating = false;

		// Fullscreen may have been switched off while the animation ran, so the menus are brought
		// back here instead of staying hidden.
		if (!this.activity.fullscreen) {
			this.activity.disappearingTopMenus.startAnimation(AnimationUtils.loadAnimation(this.activity.activity, R.anim.topmenu_appear));
			this.activity.disappearingTopMenus.setVisibility(View.VISIBLE);
		}
	}

	public void onAnimationRepeat(Animation animation) {
		// nothing to do
	}

	public void onAnimationStart(Animation animation) {
		// nothing to do
	}
}
