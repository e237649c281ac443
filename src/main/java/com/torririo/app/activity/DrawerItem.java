package com.torririo.app.activity;

/**
 * Drawer entries; positions depend on settings, see getItemPosition.
 */
public enum DrawerItem
{
	START_PAGE, STARS, HISTORY, 
	// Only listed when neither STARS nor HISTORY is enabled
	ABOUT
}
