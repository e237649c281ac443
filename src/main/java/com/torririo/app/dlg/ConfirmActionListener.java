/*
 * Confirm-dialog callback for the progress dialog. On confirm it clears either every star or every
 * read mark, depending on the static article type, and then updates the owner's views.
 */
package com.torririo.app.dlg;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.ListKind;
import com.torririo.app.settings.HistoryMode;

class ConfirmActionListener implements ConfirmDialogListener {
    final ProgressDialog owner;

    ConfirmActionListener(ProgressDialog dlg) {
        owner = dlg;
    }

    @Override
	public void onConfirm() {
		// openWritable may return null. Database work is skipped then, but the type is still
		// disabled and the views refreshed.
		ReaderDatabase db = ReaderDatabase.openWritable(owner.context);
		if (db != null) {
			// Any article type other than STAR falls to the read-history branch.
			if (ProgressDialog.articleType == ListKind.STAR) {
				db.unstarArticles(-1);
			} else {
				db.clearReadMarks(HistoryMode.BOTH, -1);
			}
			// The handle is released only on the non-null path, right after its one use.
			ReaderDatabase.release(db);
		}
		
		owner.setTypeEnabled(false);
		owner.updateViews();
	}

	@Override
	public void onCancel() {
		owner.updateViews();
	}
}
