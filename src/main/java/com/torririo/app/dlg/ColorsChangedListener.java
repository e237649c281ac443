/*
 * Callback invoked whenever the stored day or night colors have been updated.
 */
package com.torririo.app.dlg;

public interface ColorsChangedListener {
	abstract void onColorsChanged();
}
