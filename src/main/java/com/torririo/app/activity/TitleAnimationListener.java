/*
 * Acts only when an animation on the article screen's pager title strip ends. It clears
 * titleAnimating, then colours the strip dark in fullscreen and light otherwise. It then plays the
 * matching appear animation, the quick one in fullscreen. The strip is set GONE before the restyle
 * and VISIBLE once the new animation has started.
 */
package com.torririo.app.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torririo.app.R;

class TitleAnimationListener implements Animation.AnimationListener {

    final ArticleActivity activity;

    TitleAnimationListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Ignore
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.pagerTitleStrip.setVisibility(View.GONE);
        activity.titleAnimating = false;
        int backgroundRes = activity.fullscreen ? R.color.titleBackgroundDark : R.color.titleBackgroundLight;
        activity.pagerTitleStrip.setBackgroundResource(backgroundRes);
        int animationRes = activity.fullscreen ? R.anim.topmenu_appear_quick : R.anim.topmenu_appear;
        activity.pagerTitleStrip.startAnimation(AnimationUtils.loadAnimation(activity.activity, animationRes));
        activity.pagerTitleStrip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
