/*
 * Keeps the friendly reader's sentence count in step with its seek bar. Each progress change,
 * whether from a drag or from setProgress in code, rebuilds the fragment's shown sentences and
 * refreshes the list.
 */
package com.torririo.app.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import com.torririo.app.util.ArticleText;

class ReaderSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ArticleFragment fragment;
    final TextView progressText;

    ReaderSeekBarListener(ArticleFragment fragment, TextView progressText) {
        this.fragment = fragment;
        this.progressText = progressText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Progress is zero-based, so progress 0 shows 1 sentence and progress 4 shows 5.
        int sentences = i + 1;
        fragment.shownSentences = ArticleText.takeSortedIds(fragment.article, sentences);
        progressText.setText("" + sentences);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
