package com.torririo.app.activity;

import com.torririo.app.dlg.ConfirmDialogListener;

/**
 * On confirmation, passes all rows of the current headlines page to setArticlesStarred with true;
 * cancel does nothing.
 */
class PageTransitionListener  implements ConfirmDialogListener {
  final HeadlinesActivity activity;

  PageTransitionListener(HeadlinesActivity owner) {
    activity = owner;
  }

  @Override
  public void onConfirm() {
    HeadlinesFragment hf = activity.pages.get(activity.currentPosition);
    if (hf != null) {
      // A missing page or a page with a negative section number is skipped.
      if (hf.sectionNumber >= 0) {
        activity.setArticlesStarred(hf, hf.articleList.getRows(), true);
      }
    }
  }

  @Override
  public void onCancel() {

  }
}
