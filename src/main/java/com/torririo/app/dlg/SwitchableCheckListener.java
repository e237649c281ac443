/*
 * Radio-button listener that sets the stored color-mode preference to switchable when its button
 * becomes checked, then asks the owning settings dialog to redraw.
 */
package com.torririo.app.dlg;

import android.widget.CompoundButton;

import com.torririo.app.settings.ColorModePreference;
import com.torririo.app.settings.Settings;

class SwitchableCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog owner;

    SwitchableCheckListener(SettingsDialog dlg) {
        owner = dlg;
    }

    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Settings s = new Settings(owner.context);
		// Ignoring unchanged values is needed because updateViews calls setChecked(true) on this
		// radio, which calls back into this method.
		if (isChecked && s.getColorModeAlways() != ColorModePreference.SWITCHABLE) {
			s.setColorModeAlways(ColorModePreference.SWITCHABLE);
			owner.updateViews();
		}
	}
}
