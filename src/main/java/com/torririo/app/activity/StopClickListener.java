/*
 * The friendly reader bar's stop icon hides the reader and returns the fragment to its full text.
 */
package com.torririo.app.activity;

import android.view.View;

class StopClickListener implements View.OnClickListener {

    final ArticleFragment fragment;

    StopClickListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.stopFriendlyReader();
    }
}
