/*
 * Three named text modes; the comment marks ALL_TEXT as the whole text.
 */
package com.torririo.app.util;

public enum TextMode
{
	ALL_TEXT, // whole text
	WITHOUT_SMALL,
	FOR_SUMMARIZING_WITH_FRIENDLY_READER,
}
