/*
 * Click handler that forwards jump-previous presses to MediaBarController.skipPrevious, which
 * either moves the pager or starts playback.
 */
package com.torririo.app.activity;

import android.view.View;

class JumpPreviousClickListener implements View.OnClickListener {
    final MediaBarController controller;
    final ArticleActivity activity;

    JumpPreviousClickListener(MediaBarController controller, ArticleActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        controller.skipPrevious();
    }
}
