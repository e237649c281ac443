package com.torririo.app.settings;

/** This should stay small: will be persisted as a simple number. */
public enum ColorSlot {
	/**
	 * Ordinals index the arrays of getColors and setColors, so order must match.
	 */
	BACKGROUND, TEXT, TIME, LINK,
}
