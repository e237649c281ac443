package com.torririo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class StarredClearClickListener implements View.OnClickListener {
	final SortStarredArticles articles;

	StarredClearClickListener(SortStarredArticles articles) {
		this.articles = articles;
	}

	public void onClick(View button) {
		// Saves the order first, then returns RESULT_OK with an empty Intent and closes.
		this.articles.saveArticleOrder();
		this.articles.setResult(Activity.RESULT_OK, new Intent());
		this.articles.finish();
	}
}
