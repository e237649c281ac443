/*
 * On timeout, resets the article activity's last play time to the epoch, Date(0), and asks it to
 * rebuild its options menu.
 */
package com.torririo.app.activity;

import com.torririo.app.util.TimeoutListener;

import java.util.Date;

class ArticleDateResetListener implements TimeoutListener
{

   final ArticleActivity activity;

   ArticleDateResetListener(ArticleActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onTimeout()
   {
      activity.lastPlayTime = new Date(0);
      activity.invalidateOptionsMenu();
   }
   
}
