/*
 * Click handler for the seek-forward button; it calls fastForward on the activity's TTS player
 * through the controller.
 */
package com.torririo.app.activity;

import android.view.View;

class SeekForwardClickListener implements View.OnClickListener {
    final MediaBarController controller;
    final ArticleActivity activity;

    SeekForwardClickListener(MediaBarController controller, ArticleActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // seek forward
        controller.activity.ttsPlayer.fastForward();
    }
}
