/*
 * Click handler for the day group in the settings dialog. It opens a day-color editor unless the
 * preference is always-night, and stores the new editor on the owner so dismiss can close it too.
 */
package com.torririo.app.dlg;

import android.view.View;

import com.torririo.app.settings.ColorMode;
import com.torririo.app.settings.ColorModePreference;
import com.torririo.app.settings.Settings;

class DayGroupClickListener implements View.OnClickListener {
    final SettingsDialog owner;

    DayGroupClickListener(SettingsDialog dlg) {
        owner = dlg;
    }

    @Override
	public void onClick(View v) {
    	Settings s = new Settings(owner.context);
    	// The day group is dimmed to half alpha under always-night, and this check makes it ignore
    	// clicks in that state as well.
    	if (s.getColorModeAlways() != ColorModePreference.ALWAYS_NIGHT) {
    		owner.colorDialog = new ColorSettingsDialog(owner.context,ColorMode.DAY, owner.self);
    		owner.colorDialog.show();
    	}
	}

}
