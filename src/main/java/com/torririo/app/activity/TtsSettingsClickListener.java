/*
 * On click it sets pendingTtsSettings on the controller's activity and then stops that activity's
 * ttsPlayer, so the flag is already true when stop() runs.
 */
package com.torririo.app.activity;

import android.view.View;

class TtsSettingsClickListener implements View.OnClickListener {
    final MediaBarController controller;
    final ArticleActivity activity;

    TtsSettingsClickListener(MediaBarController controller, ArticleActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // stop TTS
        controller.activity.pendingTtsSettings = true;
        controller.activity.ttsPlayer.stop();
    }
}
