/*
 * Click handler for the media bar's pause button; it pauses the TTS player reached through the
 * controller's activity.
 */
package com.torririo.app.activity;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
    final MediaBarController controller;
    final ArticleActivity activity;

    PauseClickListener(MediaBarController controller, ArticleActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        controller.activity.ttsPlayer.pause();
    }
}
