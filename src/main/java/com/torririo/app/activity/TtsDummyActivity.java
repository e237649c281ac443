/*
 * Finishes as soon as it is created, logging through AppLog.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import com.torririo.app.util.AppLog;

public class TtsDummyActivity extends Activity {
	static void log(String line) {
		AppLog.logUi("TtsDummyActivity " + line);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent e) {
		boolean result = super.dispatchPopulateAccessibilityEvent(e);
		log("dispatchPopulateAccessibilityEvent(" + e + ")");
		// After logging, empties the event text and reports population as complete whatever super
		// returned.
		e.getText().clear();
		result = true;
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("onCreate()");
		finish();
	}
}
