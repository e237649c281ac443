/*
 * Holds one page of the article pager: its position, its article link and an interim title shown
 * until the article supplies its own.
 */
package com.torririo.app.activity;

import com.torririo.app.util.ArticleLink;

class ArticleEntry {
  final ArticleActivity articleActivity; // containing class instance
  public final int index;
  public final ArticleLink uri;
  public final String title;

  public ArticleEntry(ArticleActivity activity, int index, ArticleLink uri, String title) {
    articleActivity = activity;
    this.index = index;
    this.uri = uri;
    this.title = title;
  }
}
