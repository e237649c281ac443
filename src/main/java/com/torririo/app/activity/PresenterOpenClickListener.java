/*
 * A click on the bound view stops playback by calling stopPlayback on the activity that the media
 * bar controller itself holds.
 */
package com.torririo.app.activity;

import android.view.View;

class PresenterOpenClickListener implements View.OnClickListener
{

   final MediaBarController presenter;
   final ArticleActivity activity;

   PresenterOpenClickListener(MediaBarController presenter, ArticleActivity activity)
   {
      this.presenter = presenter;
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      presenter.activity.stopPlayback();
   }
   
}
