/*
 * Click handler for the seek-back button; it calls rewind on the activity's TTS player through the
 * controller.
 */
package com.torririo.app.activity;

import android.view.View;

class SeekBackClickListener implements View.OnClickListener {
    final MediaBarController controller;
    final ArticleActivity activity;

    SeekBackClickListener(MediaBarController controller, ArticleActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // seek back
        controller.activity.ttsPlayer.rewind();
    }
}
