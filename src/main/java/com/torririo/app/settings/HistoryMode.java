/*
 * Stored as its ordinal; Settings reads unknown numbers as REALLY_READ.
 */
package com.torririo.app.settings;

public enum HistoryMode {
	REALLY_READ, MARKED_READ, BOTH
}
