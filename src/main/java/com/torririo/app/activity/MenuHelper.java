/*
 * Calls setOptionalIconsVisible(true) by reflection on the menu's runtime class; a missing method
 * or a failed call is swallowed.
 */
package com.torririo.app.activity;

import android.view.Menu;

/** Prepares the options menu before it opens: overflow items show their icons too. */
class MenuHelper {
	static void prepareMenu(Menu menu) {
		try {
			menu.getClass().getMethod("setOptionalIconsVisible", boolean.class).invoke(menu, true);
		} catch (Exception e) {
			// A menu without this method shows its overflow items without icons.
		}
	}
}
