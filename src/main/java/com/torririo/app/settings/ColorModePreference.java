/*
 * Stored as its ordinal; Settings reads unknown numbers as SWITCHABLE.
 */
package com.torririo.app.settings;

public enum ColorModePreference {
	SWITCHABLE, ALWAYS_DAY, ALWAYS_NIGHT
}
