/*
 * Click handler for the night group in the settings dialog. It opens a night-color editor unless
 * the preference is always-day, and stores the new editor on the owner so dismiss can close it
 * too.
 */
package com.torririo.app.dlg;

import android.view.View;

import com.torririo.app.settings.ColorMode;
import com.torririo.app.settings.ColorModePreference;
import com.torririo.app.settings.Settings;

class NightGroupClickListener implements View.OnClickListener {
    final SettingsDialog owner;

    NightGroupClickListener(SettingsDialog dlg) {
        owner = dlg;
    }

    @Override
	public void onClick(View v) {
    	Settings s = new Settings(owner.context);
    	// Under always-day the night group is shown at half alpha, and this check makes it ignore
    	// clicks in that state.
    	if (s.getColorModeAlways() != ColorModePreference.ALWAYS_DAY) {
    		owner.colorDialog = new ColorSettingsDialog(owner.context,ColorMode.NIGHT, owner.self);
    		owner.colorDialog.show();
    	}
	}

}
