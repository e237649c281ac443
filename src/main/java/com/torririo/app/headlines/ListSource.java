/*
 * Kinds of headline list; RowLoader maps stored ordinals back to these.
 */
package com.torririo.app.headlines;

public enum ListSource {
	NONE,
	FEED,
	STAR,
	HISTORY
}
