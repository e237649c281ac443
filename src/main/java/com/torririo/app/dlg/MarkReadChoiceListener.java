/*
 * Turns the index chosen in the mark-as-read dialog back into a ReadTiming, saves it, and redraws
 * the progress dialog that owns the click listener.
 */
package com.torririo.app.dlg;

import com.torririo.app.settings.ReadTiming;
import com.torririo.app.settings.Settings;

class MarkReadChoiceListener implements ChoiceListener {
    final MarkReadClickListener owner;

    MarkReadChoiceListener(MarkReadClickListener listener) {
        owner = listener;
    }

    @Override
	public void onChoiceSelected(int choice) {
		ReadTiming selected;
		// Only the ordinal of WHEN_ARTICLE_OPENED maps to it. Any other index, including an
		// out-of-range one, is saved as WHEN_COMPLETE_ARTICLE_READ.
		if (choice == ReadTiming.WHEN_ARTICLE_OPENED.ordinal()) {
			selected = ReadTiming.WHEN_ARTICLE_OPENED;
		} else {
			selected = ReadTiming.WHEN_COMPLETE_ARTICLE_READ;
		}
		new Settings(owner.owner.context).setWhenIsRead(selected);
		
		// owner.owner is the ProgressDialog reached through the click listener that created this
		// object.
		owner.owner.updateViews();
	}
}
