/*
 * Handles a tap on the article view: in fullscreen it hides the top menu, and otherwise the tap is
 * ignored.
 */
package com.torririo.app.activity;

import android.view.View;

class ArticleClickListener implements View.OnClickListener {

    final ArticleActivity activity;

    ArticleClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fullscreen) {
            activity.setTopMenuVisible(false, true);
        }
    }
}
