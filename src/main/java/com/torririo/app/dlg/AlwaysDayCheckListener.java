/*
 * Radio-button listener that sets the stored color-mode preference to always-day when its button
 * becomes checked, then asks the owning settings dialog to redraw its radios and groups.
 */
package com.torririo.app.dlg;

import android.widget.CompoundButton;

import com.torririo.app.settings.ColorModePreference;
import com.torririo.app.settings.Settings;

class AlwaysDayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog owner;

    AlwaysDayCheckListener(SettingsDialog dlg) {
        owner = dlg;
    }

    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	Settings s = new Settings(owner.context);
		// Acting only when the stored value would change stops a loop, because updateViews calls
		// setChecked(true) on this radio, which calls this listener again.
		if (isChecked && s.getColorModeAlways() != ColorModePreference.ALWAYS_DAY) {
			s.setColorModeAlways(ColorModePreference.ALWAYS_DAY);
			owner.updateViews();
		}
	}

}
