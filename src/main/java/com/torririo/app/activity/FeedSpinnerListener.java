/*
 * Applies the feed chosen in a spinner as the headlines filter and refreshes the current page,
 * jumping to the top of the list when the filter changed.
 */
package com.torririo.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torririo.app.Global;
import com.torririo.app.region.SourceConfig;

import java.util.List;

class FeedSpinnerListener implements AdapterView.OnItemSelectedListener {
  final HeadlinesActivity activity;
  /**
   * Feed ids in spinner order, without the leading no-filter entry.
   */
  final List feedIds;

  FeedSpinnerListener(HeadlinesActivity owner, List ids) {
    activity = owner;
    feedIds = ids;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    try {
      int saveFeedId = activity.filter.getId();

      if (position == 0) { // first option: no filter
        activity.filter = new SourceConfig();
      } else { // minus one, the first option has no id
        // For example, position 3 reads feedIds index 2.
        int selectedId = (int) feedIds.get(position - 1);
        activity.filter = Global.getSourceInfoById(selectedId);
      }

      HeadlinesFragment hf = activity.pages.get(activity.currentPosition);

      // Reselecting the same feed refreshes the page without scrolling.
      if (saveFeedId != activity.filter.getId()) {
        hf.listView.setSelectionFromTop(0, 0);
      }

      hf.delayRefresh();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }
}
