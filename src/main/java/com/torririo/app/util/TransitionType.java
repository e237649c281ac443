/*
 * Five named transition kinds, including NONE; the enum defines no behavior of its own.
 */
package com.torririo.app.util;

public enum TransitionType
{
	POPUP, FADE, BACK, FORWARD, NONE
}
