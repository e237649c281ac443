/*
 * Runs when the top menus' hide animation ends. It hides the menus and clears the showing flag,
 * and unless the activity is fullscreen it plays the appear animation to bring them back.
 */
package com.torririo.app.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torririo.app.R;

class BottomMenuAnimationListener implements Animation.AnimationListener {
  final HeadlinesActivity activity;

  BottomMenuAnimationListener(HeadlinesActivity owner) {
    activity = owner;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.topMenus.setVisibility(View.GONE);
    activity.topMenuShowing = false;

    // add "pull back" animation
    if (!activity.isFullscreen) {
      activity.topMenus.startAnimation(AnimationUtils.loadAnimation(activity.self, R.anim.topmenu_appear));
      activity.topMenus.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
