/*
 * Supplies the headlines pager's fragments and titles from the activity's state. getItem returns a
 * page already stored in activity.pages, or creates a HeadlinesFragment for the position and
 * stores it there, so other classes can reach any created page by position. Page count and titles
 * follow headlineListType.
 */
package com.torririo.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.torririo.app.headlines.ListSource;

// One page per feed, or a single page for other list sources; pages are cached in the activity.
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    final HeadlinesActivity activity;

    public SectionsPagerAdapter(HeadlinesActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        if (activity.pages.containsKey(position)) {
            fragment = activity.pages.get(position);

        } else {
            HeadlinesFragment headlinesFragment = new HeadlinesFragment();
            fragment = headlinesFragment;
            Bundle args = new Bundle();
            // The position goes into the arguments because a fragment that the framework
            // re-creates gets its arguments back but not other state.
            args.putInt("section_number", position);
            headlinesFragment.setArguments(args);
            activity.pages.put(position, headlinesFragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        if (activity.headlineListType == ListSource.FEED) {
            // Count and titles must stay in step with feeds, since getPageTitle indexes feeds by
            // position.
            return activity.feeds.size();

        } else {
            return 1;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (activity.headlineListType == ListSource.FEED) {
            return activity.feeds.get(position).getName();

        } else {
            return activity.actionBar.getTitle();
        }
    }
}
