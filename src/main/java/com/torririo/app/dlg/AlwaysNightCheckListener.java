/*
 * Radio-button listener that sets the stored color-mode preference to always-night when its button
 * becomes checked, then asks the owning settings dialog to redraw its radios and groups.
 */
package com.torririo.app.dlg;

import android.widget.CompoundButton;

import com.torririo.app.settings.ColorModePreference;
import com.torririo.app.settings.Settings;

class AlwaysNightCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog owner;

    AlwaysNightCheckListener(SettingsDialog dlg) {
        owner = dlg;
    }

    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	Settings s = new Settings(owner.context);
		// The inequality test matters: updateViews re-checks this radio, which fires this method
		// again, and it must then do nothing.
		if (isChecked && s.getColorModeAlways() != ColorModePreference.ALWAYS_NIGHT) {
			s.setColorModeAlways(ColorModePreference.ALWAYS_NIGHT);
			owner.updateViews();
		}
	}

}
