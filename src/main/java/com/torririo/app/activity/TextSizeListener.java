/*
 * Reacts to the text-size dialog. Each size change is saved to settings and the current headlines
 * page redraws; on dismissal, the pages next to it refresh so that they match.
 */
package com.torririo.app.activity;

import java.util.Map;

import com.torririo.app.dlg.ZoomChangeCallback;

class TextSizeListener implements ZoomChangeCallback {
  final HeadlinesActivity activity;

  TextSizeListener(HeadlinesActivity owner) {
    activity = owner;
  }

  @Override
  public void onDismissed() {
    // also refresh before/next page
    HeadlinesFragment hf = activity.pages.get(activity.currentPosition);
    if (hf != null)
      if (hf.sectionNumber >= 0)
        for (Map.Entry<Integer, HeadlinesFragment> entry : activity.pages.entrySet()) {
          HeadlinesFragment prevNext = entry.getValue();
          if (prevNext.sectionNumber >= 0)
            if (Math.abs(prevNext.sectionNumber - hf.sectionNumber) == 1)
              prevNext.delayRefresh();
        }
  }

  @Override
  public void onTextSizeChanged(float newTextSize) {
    HeadlinesActivity.settings.setTextSize(newTextSize);

    HeadlinesFragment hf = activity.pages.get(activity.currentPosition);
    if (hf != null)
      if (hf.sectionNumber >= 0) {
        // save position & refresh
        hf.refreshUi();
      }
  }
}
