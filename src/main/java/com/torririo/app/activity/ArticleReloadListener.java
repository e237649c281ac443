/*
 * Timer callback that hides the headlines activity's top menus when it fires. It does nothing if
 * the fragment is no longer attached to an activity.
 */
package com.torririo.app.activity;

import com.torririo.app.util.TimeoutListener;

class ArticleReloadListener implements TimeoutListener {

    final HeadlinesFragment fragment;

    ArticleReloadListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeout() {
        HeadlinesActivity activity = (HeadlinesActivity) fragment.getActivity();
        if (activity == null) return;
        activity.setTopMenusVisible(false, true);
    }
}
