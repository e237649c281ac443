/*
 * Row kinds; RowLoader counts and selects only ARTICLE_HEADLINE rows.
 */
package com.torririo.app.headlines;

/**
 * ListRow 타입
 */
public enum RowType {
    ARTICLE_HEADLINE,
    INFO_ROW,
    FEED_FETCHED_TIME,
    FIRST_EMPTY_ROW
}
