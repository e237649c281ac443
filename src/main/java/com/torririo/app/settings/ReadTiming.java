/*
 * Stored as its ordinal; Settings reads any nonzero number as WHEN_COMPLETE_ARTICLE_READ.
 */
package com.torririo.app.settings;

public enum ReadTiming {
	WHEN_ARTICLE_OPENED, WHEN_COMPLETE_ARTICLE_READ
}
