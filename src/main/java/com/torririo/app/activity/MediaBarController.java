/*
 * Drives the text-to-speech media bar of the article screen. The constructor finds each widget
 * once and gives the seek bar and every button a listener that calls back into this controller or
 * into the activity's player. updateMediaBar shows or hides the bar from the TTS setting and the
 * shared media state. It also loads the speech speed saved for the current article's source into
 * the seek bar and swaps the jump buttons for dimmed images at either end of the article list.
 * userSeeking is shared with ProgressSeekListener to tell user drags from progress set in code.
 */
package com.torririo.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.media.PlaybackState;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.region.TextScale;

class MediaBarController {

    final ArticleActivity activity;
    /**
     * Set by ProgressSeekListener when the user moves the seek bar and cleared once the value is
     * handled. Calls to setProgress in updateMediaBar leave it alone, because those changes do not
     * come from the user.
     */
    boolean userSeeking;

    // widgets
    private ViewGroup mediaBar;
    private SeekBar progressBar;
    private ImageView settingsButton;
    private ImageView jumpPreviousButton;
    private ImageView jumpPreviousDimmed;
    private ImageView seekBackButton;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView seekForwardButton;
    private ImageView jumpNextButton;
    private ImageView jumpNextDimmed;
    private ImageView stopButton;

    /**
     * Must run after the activity's layout is in place, since every widget is looked up by id on
     * the activity.
     */
    public MediaBarController(ArticleActivity activity) {

        this.activity = activity;
        userSeeking = false;

        //widget definitions
        mediaBar = (ViewGroup) activity.findViewById(R.id.mediaBar);
        progressBar = (SeekBar) activity.findViewById(R.id.speedBar);
        settingsButton = (ImageView) activity.findViewById(R.id.imgSettings);
        jumpPreviousButton = (ImageView) activity.findViewById(R.id.imgJumpPrevious);
        jumpPreviousDimmed = (ImageView) activity.findViewById(R.id.imgJumpPreviousDimmed);
        seekBackButton = (ImageView) activity.findViewById(R.id.imgSeekBack);
        playButton = (ImageView) activity.findViewById(R.id.imgPlay);
        pauseButton = (ImageView) activity.findViewById(R.id.imgPause);
        seekForwardButton = (ImageView) activity.findViewById(R.id.imgSeekForward);
        jumpNextButton = (ImageView) activity.findViewById(R.id.imgJumpNext);
        jumpNextDimmed = (ImageView) activity.findViewById(R.id.imgJumpNextDimmed);
        stopButton = (ImageView) activity.findViewById(R.id.imgStop);

        // listeners
        progressBar.setMax(TextScale.getDefaultPercent());
        // The seek listener gets this controller so it can read and clear userSeeking. Progress
        // values are converted between levels and percents through TextScale, both here and in
        // that listener.
        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, activity));

        settingsButton.setOnClickListener(new TtsSettingsClickListener(this, activity));

        jumpPreviousButton.setOnClickListener(new JumpPreviousClickListener(this, activity));

        seekBackButton.setOnClickListener(new SeekBackClickListener(this, activity));

        playButton.setOnClickListener(new PlayClickListener(this, activity));

        pauseButton.setOnClickListener(new PauseClickListener(this, activity));

        seekForwardButton.setOnClickListener(new SeekForwardClickListener(this, activity));

        jumpNextButton.setOnClickListener(new PresenterDismissClickListener(this, activity));

        stopButton.setOnClickListener(new PresenterOpenClickListener(this, activity));

    }

    final boolean isVisible() {
        return mediaBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Moves one article back. From currentIndex 0 the target is -1 and nothing happens. While
     * playing, only the index and the pager change; in any other state playArticleAt starts speech
     * at the target.
     */
    final void skipPrevious() {
        int previousIndex = activity.currentIndex - 1;
        if (previousIndex >= 0 && previousIndex < activity.articleItems.size() - 1) {
            // while playing, just move the pager to the article
            if (ArticleActivity.getMediaState() == PlaybackState.STATE_PLAYING) {
                activity.currentIndex = previousIndex;
                activity.pager.setCurrentItem(previousIndex);
            } else {
                // otherwise start playback at the article
                activity.playArticleAt(previousIndex);
            }
        }
    }

    /**
     * Moves one article forward if one exists: with 3 articles and currentIndex 2, the target 3 is
     * out of range and nothing happens. While playing only the pager moves; otherwise playback
     * starts at the next article.
     */
    final void skipNext() {
        int nextIndex = activity.currentIndex + 1;
        if (nextIndex >= 1 && nextIndex < activity.articleItems.size()) {
            // while playing, just move the pager to the article
            if (ArticleActivity.getMediaState() == PlaybackState.STATE_PLAYING) {
                activity.currentIndex = nextIndex;
                activity.pager.setCurrentItem(nextIndex);
            } else {
                // otherwise start playback at the article
                activity.playArticleAt(nextIndex);
            }
        }
    }

    /**
     * The bar shows only when TTS is enabled and the state is initializing, playing or paused, and
     * the play button replaces pause only when paused. Any other state, or TTS turned off, hides
     * the whole bar.
     */
    public void updateMediaBar() {
        boolean show = false;
        boolean showPlay = false;
        if (ArticleActivity.settings.isTtsEnabled())
            switch (ArticleActivity.getMediaState()) {
                case STATE_INITIALIZING:
                    show = true;
                    showPlay = false;
                    break;
                case STATE_PLAYING:
                    show = true;
                    showPlay = false;
                    break;
                case STATE_PAUSED:
                    show = true;
                    showPlay = true;
                    break;
                default:
                    show = false;
                    showPlay = false;
                    break;
            }
        if (show) {
            // if Content URL, use saved value
            int percent = TextScale.getDefaultPercent();
            // Speed is stored per country of the article's source. When the source config is
            // invalid, or no valid country is saved for it, the default percent is used.
            SourceConfig si = Global.getSourceInfoByLink(activity.currentArticleUri());
            if (si.isValid()) {
                TextScale textScale = ArticleActivity.settings.getTtsSpeed(si.getCountry());
                if (textScale.hasValidCountry())
                    percent = textScale.getPercent();
            }
            progressBar.setProgress(TextScale.percentToLevel(percent));

            // On the first article the previous button is swapped for its dimmed image, and on the
            // last article the next button is; with a single article both are dimmed.
            boolean firstDocument = (activity.currentIndex == 0);
            boolean lastDocument = (activity.currentIndex == activity.articleItems.size() - 1);
            if (activity.resumeAfterStop)
                activity.resumeAfterStop = false;
            mediaBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(showPlay ? View.VISIBLE : View.GONE);
            pauseButton.setVisibility(showPlay ? View.GONE : View.VISIBLE);
            jumpPreviousButton.setVisibility(firstDocument ? View.GONE : View.VISIBLE);
            jumpPreviousDimmed.setVisibility(firstDocument ? View.VISIBLE : View.GONE);
            jumpNextButton.setVisibility(lastDocument ? View.GONE : View.VISIBLE);
            jumpNextDimmed.setVisibility(lastDocument ? View.VISIBLE : View.GONE);
        } else {
            mediaBar.setVisibility(View.GONE);
        }
    }

}
