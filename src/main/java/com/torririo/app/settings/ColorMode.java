package com.torririo.app.settings;

/** This should stay small: will be persisted as a simple number. */
public enum ColorMode {
	/**
	 * Stored by ordinal; any saved number but NIGHT's reads back as DAY.
	 */
	DAY, NIGHT
}
