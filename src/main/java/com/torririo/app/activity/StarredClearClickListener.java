/*
 * Saves the starred article order, returns an OK result and closes the screen.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class StarredClearClickListener implements View.OnClickListener {
	final SortStarredArticles activity;

	StarredClearClickListener(SortStarredArticles activity) {
		this.activity = activity;
	}

	public void onClick(View button) {
		this.activity.saveArticleOrder();
		this.activity.setResult(Activity.RESULT_OK, new Intent());
		this.activity.finish();
	}
}
