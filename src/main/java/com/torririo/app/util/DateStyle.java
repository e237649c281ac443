package com.torririo.app.util;

/**
 * Chooses how much DateLabels.formatDate shows; see the comments below.
 */
public enum DateStyle
{
	SHORT, LONG
	// SHORT: time only for today and yesterday
	// LONG: time for all kinds of days
}
