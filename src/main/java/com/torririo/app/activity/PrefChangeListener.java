/*
 * Whenever a preference changes, rebuilds the article screen's shared settings and theme colours,
 * then reacts to the change. It resets zoom when pinch zoom was turned off, stops pending
 * fragments when the friendly reader no longer runs inside the app, and always rebuilds the
 * options menu.
 */
package com.torririo.app.activity;

import android.content.SharedPreferences;

import com.torririo.app.settings.Settings;
import com.torririo.app.settings.TextSizeMode;
import com.torririo.app.util.UndoBar;

class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  final ArticleActivity articleActivity;

  PrefChangeListener(ArticleActivity activity) {
    articleActivity = activity;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    ArticleActivity.log("PrefChangeListener onSharedPreferenceChanged() key=" + key);
    // This is read before the settings are replaced, because the new object already reflects the
    // change.
    boolean wasPinchZoom = ArticleActivity.settings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM
            && ArticleActivity.settings.isPinchZoomEnabled();

    ArticleActivity.settings = new Settings(articleActivity.activity); // update settings object
    ArticleActivity.themeColors = new ArticleColors(ArticleActivity.settings);

    // Only fragments that already exist for a listed article are reconfigured, and each gets the
    // new text size with pinch zoom off.
    if (wasPinchZoom && !ArticleActivity.settings.isPinchZoomEnabled()) {
      // apply the default zoom to all opened article fragments
      UndoBar.showZoomLocked(articleActivity.activity, true);
      for (ArticleEntry entry : articleActivity.articleItems) {
        if (articleActivity.articleFragments.containsKey(entry.uri)) {
          articleActivity.articleFragments.get(entry.uri).zoomListView
                  .configure(ArticleActivity.settings.isPinchZoomEnabled(), ArticleActivity.settings.getTextSize());
        }
      }
    }

    // Any key with this prefix triggers the check; the fragments are stopped unless both the
    // feature and its in-app option are on.
    if (key.startsWith("friendly_reader")) { // if inside app and switched OFF
      if (!(ArticleActivity.settings.isFriendlyReaderEnabled() && ArticleActivity.settings.isFriendlyReaderInsideApp())) {
        articleActivity.stopPendingFragments();
      }
    } else if (key.startsWith("ttsArticles")) {
    }

    articleActivity.invalidateOptionsMenu(); // recreate the options menu to add/hide some elements
  }

}
