/*
 * How BaseDrawerActivity lets the user leave a screen.
 */
package com.torririo.app.activity;

public enum NavigationMode
{
	NAVIGATION_DRAWER, UP_CARET
}
