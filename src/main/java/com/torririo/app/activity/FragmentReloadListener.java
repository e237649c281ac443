/*
 * Timer callback that turns off action mode on the page stored under this fragment's section
 * number, looked up in the activity's page map. It does nothing once the fragment has lost its
 * activity.
 */
package com.torririo.app.activity;

import com.torririo.app.util.TimeoutListener;

class FragmentReloadListener implements TimeoutListener {

    final HeadlinesFragment fragment;

    FragmentReloadListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeout() {
        HeadlinesActivity activity = (HeadlinesActivity) fragment.getActivity();
        if (activity == null) return;

        HeadlinesFragment sectionFragment = activity.pages.get(fragment.sectionNumber);
        sectionFragment.setActionModeActive(false);
    }
}
