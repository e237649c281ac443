package com.torririo.app.settings;

/**
 * Settings knows how to persist this small enum.
 */
public enum FontFamily {
	/**
	 * Stored by ordinal; any saved number but SERIF's reads back as SANS.
	 */
	SANS, SERIF;
}
