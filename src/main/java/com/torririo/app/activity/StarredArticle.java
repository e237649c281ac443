/*
 * Holds one starred article for the sorting screen. It can be built from a model article and its
 * newspaper, or from one tab-separated line.
 */
package com.torririo.app.activity;

import com.torririo.app.model.Article;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.ArticleLink;

class StarredArticle {
	final SortStarredArticles activity;
	public ArticleLink link;
	public String title;
	public int faviconId;
	public String newspaperName;

	public StarredArticle(SortStarredArticles activity, Article article, SourceConfig newspaper) {
		this.activity = activity;
		this.link = article.getSource();
		this.title = article.getDisplayTitle();
		this.faviconId = newspaper.getId();
		this.newspaperName = newspaper.getName();
	}

	/**
	 * Parses the four tab-separated fields written by toString. Too few fields or a non-numeric
	 * favicon id falls back to an empty link, empty strings and a favicon id of -1. Fields after
	 * the fourth are ignored.
	 */
	public StarredArticle(SortStarredArticles activity, String fromString) {
		this.activity = activity;
		try {
			String[] parts = fromString.split("\t");
			this.link = new ArticleLink(parts[0]);
			this.title = parts[1];
			this.faviconId = Integer.parseInt(parts[2]);
			this.newspaperName = parts[3];
		} catch(Exception e) {
			this.link = new ArticleLink();
			this.title = "";
			this.faviconId = -1;
			this.newspaperName = "";
		}
	}

	/**
	 * Writes link, title, favicon id and newspaper name joined by tabs, in the order the string
	 * constructor reads them.
	 */
	public String toString() {
		return this.link + "\t" + this.title + "\t" + this.faviconId + "\t" + this.newspaperName;
	}
}
