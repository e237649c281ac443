/*
 * Closes the starred sorting screen with an OK result and an empty intent.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class StarredDoneClickListener implements View.OnClickListener {
	final SortStarredArticles activity;

	StarredDoneClickListener(SortStarredArticles activity) {
		this.activity = activity;
	}

	/**
	 * Unlike StarredClearClickListener, this does not call saveArticleOrder before finishing.
	 */
	public void onClick(View button) {
		this.activity.setResult(Activity.RESULT_OK, new Intent());
		this.activity.finish();
	}
}
