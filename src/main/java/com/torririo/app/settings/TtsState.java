/*
 * Stored as its ordinal; TtsStateStore reads unknown numbers as UNKNOWN.
 */
package com.torririo.app.settings;

public enum TtsState {
	UNKNOWN, WANT_TO_WRITE, IS_WRITING, READY_TO_USE,
}
