/*
 * A click on the bound view tells the media bar controller to skip to its next item, so one tap
 * moves playback forward.
 */
package com.torririo.app.activity;

import android.view.View;

class PresenterDismissClickListener implements View.OnClickListener
{

   final MediaBarController presenter;
   final ArticleActivity activity;

   PresenterDismissClickListener(MediaBarController presenter, ArticleActivity activity)
   {
      this.presenter = presenter;
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      presenter.skipNext();
   }
   
}
