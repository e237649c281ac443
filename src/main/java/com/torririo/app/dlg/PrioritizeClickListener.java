/*
 * Opens a single-choice dialog for article ordering, with none at index 0 and unread-at-top at
 * index 1, preselecting the stored setting.
 */
package com.torririo.app.dlg;

import android.view.View;

import com.torririo.app.R;
import com.torririo.app.settings.Settings;

class PrioritizeClickListener implements View.OnClickListener {
    final ProgressDialog owner;

    PrioritizeClickListener(ProgressDialog dlg) {
        owner = dlg;
    }

    @Override
	public void onClick(View view) {
    	CharSequence[] options = {"", ""};
    	
    	options[0] = owner.context.getString(R.string.usersettings_prioritize_none);
    	options[1] = owner.context.getString(R.string.usersettings_prioritize_unread_at_top);
    	
    	Settings s = new Settings(owner.context);
    	// Maps the boolean to the same indexes PrioritizeChoiceListener reads back: true gives 1,
    	// false gives 0.
    	int current = s.isUnreadAtTop()?1:0;
    	
    	// Kept in owner.confirmDialog, so the progress dialog holds the open sub-dialog.
    	owner.confirmDialog = new SingleChoiceDialog(owner.context,R.drawable.ic_action_settings, R.string.usersettings_prioritize_articles, options, current, new PrioritizeChoiceListener(this));
    	owner.confirmDialog.show();
	}
}
