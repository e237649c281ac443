/*
 * Opens a single-choice dialog for when an article counts as read, preselecting the stored option.
 * The choice listener it creates saves the pick.
 */
package com.torririo.app.dlg;

import android.view.View;

import com.torririo.app.R;
import com.torririo.app.settings.ReadTiming;
import com.torririo.app.settings.Settings;

class MarkReadClickListener implements View.OnClickListener {
    final ProgressDialog owner;

    MarkReadClickListener(ProgressDialog dlg) {
        owner = dlg;
    }

    @Override
	public void onClick(View view) {
    	// Labels are placed by enum ordinal so a list index equals a ReadTiming ordinal. With two
    	// slots, both ordinals used must be 0 or 1.
    	CharSequence[] whenIsRead = {"", ""};
    	
    	whenIsRead[ReadTiming.WHEN_ARTICLE_OPENED.ordinal()] = owner.context.getString(R.string.usersettings_when_article_opened);
    	whenIsRead[ReadTiming.WHEN_COMPLETE_ARTICLE_READ.ordinal()] = owner.context.getString(R.string.usersettings_when_article_completely_read);
    	
    	Settings settings = new Settings(owner.context);
    	// Preselects the stored timing: an ordinal of 1 highlights the completely-read label.
    	int currentOption = settings.getWhenIsRead().ordinal();
    	
    	// Stored in owner.confirmDialog, which gives the progress dialog a reference to the open
    	// sub-dialog.
    	owner.confirmDialog = new SingleChoiceDialog(owner.context,R.drawable.ic_action_settings, R.string.usersettings_mark_article_read, whenIsRead, currentOption, new MarkReadChoiceListener(this));
    	owner.confirmDialog.show();
	}
}
