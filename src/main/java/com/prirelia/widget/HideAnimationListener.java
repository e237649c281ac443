/*
 * Handles the end of the undo bar's hide animation by clearing the bar's current message and
 * animating flag, then showing the held message if one was given.
 */
package com.prirelia.widget;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final UndoMessage message;
    final UndoBar bar;

    HideAnimationListener(UndoBar undoBar, UndoMessage undoMessage) {
        this.bar = undoBar;
        this.message = undoMessage;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bar.currentMessage = null;
        bar.animating = false;
        // With a null message the bar is just left empty.
        if (message != null) {
            bar.showMessage(message);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
