package com.torririo.app.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torririo.app.R;

/**
 * When the hide animation ends, hides the pager title strip and clears the hiding flag; in
 * fullscreen it then plays the appear animation to show the strip again.
 */
class TopMenuAnimationListener implements Animation.AnimationListener {
  final HeadlinesActivity activity;

  TopMenuAnimationListener(HeadlinesActivity owner) {
    activity = owner;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Without a title strip, the hiding flag is left unchanged.
    if (activity.pagerTitleStrip != null) {
      activity.pagerTitleStrip.setVisibility(View.GONE);
      activity.topMenuHiding = false;

      // add "pull back" animation
      if (activity.isFullscreen) {
        activity.pagerTitleStrip.startAnimation(AnimationUtils.loadAnimation(activity.self, R.anim.topmenu_appear));
        activity.pagerTitleStrip.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
