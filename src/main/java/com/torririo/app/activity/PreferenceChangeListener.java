/*
 * Reacts to any shared-preference change by rebuilding the static settings and article colours,
 * then refreshing the options menu. Before rebuilding, it notes whether pinch zoom was on under
 * the activatable mode. If the new settings turn pinch zoom off, it shows a zoom-locked notice and
 * reconfigures the list views of the current page and its direct neighbours.
 */
package com.torririo.app.activity;

import android.content.SharedPreferences;

import com.torririo.app.settings.Settings;
import com.torririo.app.settings.TextSizeMode;
import com.torririo.app.util.UndoBar;

import java.util.Map;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final HeadlinesActivity activity;

    PreferenceChangeListener(HeadlinesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        HeadlinesActivity.log("PrefChangeListener onSharedPreferenceChanged() key=" + key);

        // This must be read before settings is replaced, because the check compares the old values
        // with the new ones.
        boolean needsZoomFix = HeadlinesActivity.settings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM
                && HeadlinesActivity.settings.isPinchZoomEnabled();

        HeadlinesActivity.settings = new Settings(activity.self);
        HeadlinesActivity.textStyle = new ArticleColors(HeadlinesActivity.settings);

        // Pinch zoom was switched off: update the current page and its neighbours
        if (needsZoomFix && !HeadlinesActivity.settings.isPinchZoomEnabled()) {
            UndoBar.showZoomLocked(activity.self, true);

            HeadlinesFragment headlinesFragment = activity.pages.get(activity.currentPosition);

            if (headlinesFragment != null && headlinesFragment.sectionNumber >= 0) {
                // Zoom is enabled only while the action bar is shown and the setting allows it; on
                // this path the setting has just been found off, so zoom is disabled.
                headlinesFragment.listView.configure(!activity.actionBarHidden && HeadlinesActivity.settings.isPinchZoomEnabled(), HeadlinesActivity.settings.getTextSize());

                for (Map.Entry<Integer, HeadlinesFragment> entry : activity.pages.entrySet()) {
                    HeadlinesFragment frag = entry.getValue();
                    // Neighbours are pages exactly one section away, so current section 3 updates
                    // sections 2 and 4; other cached pages are left unchanged.
                    if (frag.sectionNumber >= 0 && Math.abs(frag.sectionNumber - headlinesFragment.sectionNumber) == 1) {
                        frag.listView.configure(!activity.actionBarHidden && HeadlinesActivity.settings.isPinchZoomEnabled(), HeadlinesActivity.settings.getTextSize());
                    }
                }
            }
        }

        // Runs for every preference change, so the menu reflects the new settings.
        activity.invalidateOptionsMenu();
    }
}
