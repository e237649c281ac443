/*
 * Dialog for choosing whether colors switch between day and night or stay fixed, with entry points
 * into each mode's color editor. Three radio listeners save the preference and call updateViews.
 * Two group click listeners open a ColorSettingsDialog, which reports back through
 * onColorsChanged. updateViews reads Settings each time and sets the icon, radio states, group
 * dimming and the standard or custom color descriptions.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.settings.ColorMode;
import com.torririo.app.settings.Settings;

public class SettingsDialog extends ActiveDialog implements ColorsChangedListener {

	Context context;
	SettingsDialog self = this;
	private View view;
    /**
     * Most recent color editor opened from a group click. It is closed together with this dialog.
     */
    ColorSettingsDialog colorDialog;
    private RadioButton switchableRadio, alwaysDayRadio, alwaysNightRadio;
    private ViewGroup dayGroup, nightGroup;
	
	public SettingsDialog(Context context) {
		this.context = context;
		
		view = LayoutInflater.from(context).inflate(R.layout.dlg_settings_day_night, null);
		switchableRadio = (RadioButton) view.findViewById(R.id.colorModeIsSwitchableRadioButton);
		alwaysDayRadio = (RadioButton) view.findViewById(R.id.alwaysDayRadioButton);
		alwaysNightRadio = (RadioButton) view.findViewById(R.id.alwaysNightRadioButton);
		dayGroup = (ViewGroup) view.findViewById(R.id.dayGroup);
		nightGroup = (ViewGroup) view.findViewById(R.id.nightGroup);
		
		switchableRadio.setOnCheckedChangeListener(new SwitchableCheckListener(this));
		alwaysDayRadio.setOnCheckedChangeListener(new AlwaysDayCheckListener(this));
		alwaysNightRadio.setOnCheckedChangeListener(new AlwaysNightCheckListener(this));
		
		dayGroup.setOnClickListener(new DayGroupClickListener(this));
		nightGroup.setOnClickListener(new NightGroupClickListener(this));
		
		dialog = new AlertDialog.Builder(context).setView(view).setTitle(R.string.usersettings_daynight).setNeutralButton(R.string.close, null).create();
		
		// Called once in the constructor, after the dialog is created, because updateViews sets
		// the dialog's icon.
		updateViews();
	}
	
	final void updateViews() {
        Settings s = new Settings(context);
        boolean defaultDay = true, defaultNight = true;
   	 	// Setting radios here triggers their listeners, but those listeners do nothing when the
   	 	// stored preference already matches.
   	 	switch (s.getColorModeAlways()) {
   	 		case ALWAYS_DAY:
   	 	   	 	dialog.setIcon(R.drawable.ic_action_brightness_high);
   	 			switchableRadio.setChecked(false);
   		 		alwaysDayRadio.setChecked(true);
   		 		alwaysNightRadio.setChecked(false);
   	 			// Under always-day the night group is dimmed, and under always-night the day
   	 			// group. Switchable leaves both at full alpha.
   	 			defaultNight = false;
   	 			break;
   	 		case ALWAYS_NIGHT:
   	 	   	 	dialog.setIcon(R.drawable.ic_action_brightness_low);
   	 			switchableRadio.setChecked(false);
   		 		alwaysDayRadio.setChecked(false);
   		 		alwaysNightRadio.setChecked(true);
   	 			defaultDay = false;
   	 			break;
   	 		case SWITCHABLE:
   	 		default:
   	 	   	 	dialog.setIcon(R.drawable.ic_action_brightness_medium);
   	 			switchableRadio.setChecked(true);
   		 		alwaysDayRadio.setChecked(false);
   		 		alwaysNightRadio.setChecked(false);
   	 			break;
   	 	}
   	 	// Example: ALWAYS_NIGHT makes defaultDay false, so the day group gets alpha 0.5 and the
   	 	// night group stays at 1.0.
   	 	view.findViewById(R.id.dayGroup).setAlpha(defaultDay?1.0f:0.5f);
   	 	view.findViewById(R.id.nightGroup).setAlpha(defaultNight?1.0f:0.5f);
   	 	((TextView)view.findViewById(R.id.dayDescription)).setText(s.isDefaultColors(ColorMode.DAY)?R.string.usersettings_daynight_standard_colors:R.string.usersettings_daynight_custom_colors);
   	 	((TextView)view.findViewById(R.id.nightDescription)).setText(s.isDefaultColors(ColorMode.NIGHT)?R.string.usersettings_daynight_standard_colors:R.string.usersettings_daynight_custom_colors);
	}
	
	@Override
	public void dismiss() {
		// Closes any open color editor first so it does not outlive this dialog.
		if (colorDialog != null) colorDialog.dismiss();
		super.dismiss();
	}
	
	@Override
	public void onColorsChanged() {
		// A color editor calls this after saving colors, so the day and night descriptions show
		// standard or custom again.
		updateViews();
	}
}
