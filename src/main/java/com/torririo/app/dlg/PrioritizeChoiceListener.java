/*
 * Saves the article-ordering choice and redraws the owning progress dialog.
 */
package com.torririo.app.dlg;

import com.torririo.app.settings.Settings;

class PrioritizeChoiceListener implements ChoiceListener {
    final PrioritizeClickListener owner;

    PrioritizeChoiceListener(PrioritizeClickListener listener) {
        owner = listener;
    }

    @Override
	public void onChoiceSelected(int choice) {
		// Index 1 means unread at top. Index 0, or any other value, stores false.
		new Settings(owner.owner.context).setUnreadAtTop(choice==1);
		
		owner.owner.updateViews();
	}
}
