/*
 * Describes one row of an article's text: its kind, an optional divider, its text and its size,
 * plus the container and text view bound to it later.
 */
package com.torririo.app.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.torririo.app.model.Size;

class ArticleRow {
  public RowType type = RowType.ARTICLE_TEXT;
  public DividerType divider = DividerType.NO_DIVIDER;
  public String text = "";
  public Size size = Size.MEDIUM;
  public ViewGroup container = null;
  public TextView textView = null; // not assigned yet

  public ArticleRow(RowType argType, DividerType argDividerType,
                    String argText, Size argSize) {
    type = argType;
    divider = argDividerType;
    text = argText;
    size = argSize;
  }

  /**
   * The divider stays at NO_DIVIDER.
   */
  public ArticleRow(RowType argType, String argText, Size argSize) {
    type = argType;
    text = argText;
    size = argSize;
  }

  /**
   * Text stays empty and the size stays MEDIUM.
   */
  public ArticleRow(RowType argType) {
    type = argType;
  }
}
