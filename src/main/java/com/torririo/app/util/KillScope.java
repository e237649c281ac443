/*
 * ARTICLE receivers also listen for KillArticles, while OTHER receivers listen only for KillAll.
 */
package com.torririo.app.util;

public enum KillScope
{
	ARTICLE, OTHER
}
