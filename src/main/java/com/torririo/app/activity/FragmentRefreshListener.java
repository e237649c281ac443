/*
 * Timer callback that reloads the fragment's rows from the database and redraws the list. It then
 * schedules reloadDebouncer again after the fragment's refreshDelayMs.
 */
package com.torririo.app.activity;

import com.torririo.app.util.TimeoutListener;

class FragmentRefreshListener implements TimeoutListener {

    final HeadlinesFragment fragment;

    FragmentRefreshListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeout() {
        fragment.reloadFromDb();
        fragment.adapter.notifyDataSetChanged();
        fragment.reloadDebouncer.schedule(fragment.refreshDelayMs);
    }
}
