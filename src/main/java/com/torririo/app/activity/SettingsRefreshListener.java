/*
 * Keeps MainActivity's static appSettings current: registered for shared-preference changes, it
 * logs each changed key and rebuilds Settings from activity.self. The listener holds its
 * MainActivity for as long as it stays registered.
 */
package com.torririo.app.activity;

import android.content.SharedPreferences;

import com.torririo.app.settings.Settings;

class SettingsRefreshListener implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {

    final MainActivity activity;

    SettingsRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        MainActivity.logMessage("PrefChangeListener onSharedPreferenceChanged() key=" + key);
        // Any key change replaces the shared appSettings with a fresh Settings object, so later
        // reads see the new values.
        MainActivity.appSettings = new Settings(activity.self);
    }
}
