package com.torririo.app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.torririo.app.util.ArticleLink;

/**
 * Keeps track of the latest article that has been text-to-speeched.
 */
public class SpokenArticleStore {
	private SharedPreferences prefs;
	private ArticleLink latestArticle;
	
	public SpokenArticleStore(Context contextIn) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(contextIn);
		// A missing key reads as "", giving the empty ArticleLink that stands for "none".
		latestArticle = new ArticleLink(prefs.getString("latestSpokenArticleUri", ""));
	}
	
	/**
	 * Article that has been text-to-speeched.
	 * @return the last article worked on, or an empty ArticleLink for "none"
	 */
	public ArticleLink getLatestArticle() {
		return latestArticle;
	}
	
	/**
	 * Saves the article that has been text-to-speeched.
	 * @param latestArticleIn - last article worked on, use an empty ArticleLink for "none"
	 */
	public void setLatestArticle(ArticleLink latestArticleIn) {
		// The cached value changes before the write, so getLatestArticle returns it whatever
		// commit() reports.
		this.latestArticle = latestArticleIn;
		Editor edit = prefs.edit();
		edit.putString("latestSpokenArticleUri", latestArticleIn.toString());
		// commit() writes synchronously, so the value is on disk when this returns.
		edit.commit();
	}
	
	/**
	 * "No article yet".
	 */
	public void clear() {
		setLatestArticle(new ArticleLink(""));
	}
}
