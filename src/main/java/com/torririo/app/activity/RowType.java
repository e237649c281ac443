/*
 * Kinds of article-text row; ArticleRow defaults to ARTICLE_TEXT.
 */
package com.torririo.app.activity;

enum RowType {
  ARTICLE_TEXT, NEWSPAPER_NAME, INFO_TEXT, FIRST_EMPTY_ROW
}
