package com.torririo.app.activity;

import com.torririo.app.util.TimeoutListener;

class FragmentUpdateListener implements TimeoutListener {

    final HeadlinesFragment fragment;

    FragmentUpdateListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs refreshUi on the fragment when the timer fires.
     */
    @Override
    public void onTimeout() {
        fragment.refreshUi();
    }
}
