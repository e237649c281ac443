/*
 * Opens the friendly reader settings dialog from the bar's settings icon and stores it as the
 * activity's current dialog.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.dlg.FriendlyReaderSettingsDialog;

class SettingsClickListener implements View.OnClickListener {

    final ArticleFragment fragment;

    SettingsClickListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ArticleActivity activity = (ArticleActivity) fragment.getActivity();
        // Nothing opens while the fragment has no activity.
        if (activity != null) {
            // open the friendly reader settings dialog on the activity
            activity.currentDialog = new FriendlyReaderSettingsDialog(activity);
            activity.currentDialog.show();
        }
    }
}
