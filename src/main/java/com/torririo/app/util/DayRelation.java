/*
 * Result of DateLabels.dayRelation: whether a day matches now, the given yesterday, or neither.
 */
package com.torririo.app.util;

public enum DayRelation
{
	TODAY, YESTERDAY, OTHER
}
