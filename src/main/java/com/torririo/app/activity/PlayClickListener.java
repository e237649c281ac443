/*
 * Click handler for the media bar's play button; it starts the TTS player reached through the
 * controller's activity.
 */
package com.torririo.app.activity;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final MediaBarController controller;
    final ArticleActivity activity;

    PlayClickListener(MediaBarController controller, ArticleActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        controller.activity.ttsPlayer.play();
    }
}
