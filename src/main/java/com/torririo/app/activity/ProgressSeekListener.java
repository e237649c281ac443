/*
 * Saves the speech speed chosen on the media bar's seek bar. A drag by the user sets the
 * controller's userSeeking flag. On release, the level becomes a percent and is stored for the
 * country of the current article's source. While speech plays at a known position, the player
 * seeks to that same position so the new speed takes effect.
 */
package com.torririo.app.activity;

import android.widget.SeekBar;

import com.torririo.app.Global;
import com.torririo.app.media.PlaybackState;
import com.torririo.app.service.TtsService;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.region.TextScale;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MediaBarController controller;
    final ArticleActivity activity;

    ProgressSeekListener(MediaBarController controller, ArticleActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // remember that the user changed the value
        if (fromUser)
            controller.userSeeking = true;
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Acts only after a change made by the user. The flag is cleared even when the source is
        // invalid and nothing is saved, so later changes set in code are not mistaken for the
        // user's.
        if (controller.userSeeking) {
            int percent = TextScale.levelToPercent(seekBar.getProgress());
            SourceConfig si = Global.getSourceInfoByLink(controller.activity.currentArticleUri());
            if (si.isValid()) {
                // persist new progressBar value
                TextScale textScale = new TextScale(si.getCountry(), percent);
                ArticleActivity.settings.setTtsSpeed(textScale);
                // realize new situation by seeking to the current position; but only while playing
                if (ArticleActivity.getMediaState() == PlaybackState.STATE_PLAYING && TtsService.getSpeakPosition() >= 0) {
                    controller.activity.ttsPlayer.seekTo(TtsService.getSpeakPosition());
                }
            }
            controller.userSeeking = false;
        }
    }
}
