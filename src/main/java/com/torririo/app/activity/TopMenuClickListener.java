/*
 * Tapping the top menus in fullscreen calls setTopMenusVisible(false, true); outside fullscreen a
 * tap does nothing.
 */
package com.torririo.app.activity;

import android.view.View;

class TopMenuClickListener implements View.OnClickListener {
  final HeadlinesActivity activity;

  TopMenuClickListener(HeadlinesActivity owner) {
    activity = owner;
  }

  @Override
  public void onClick(View view) {
    // in fullscreen mode, leave fullscreen mode
    if (activity.isFullscreen) {
      activity.setTopMenusVisible(false, true);
    }
  }

}
