/*
 * Listens for text-to-speech state broadcasts while the settings activity has no engine. When the
 * service reports that it has stopped, it creates the platform TextToSpeech engine, passing the
 * activity as both context and init listener. register and unregister can be called repeatedly,
 * because a flag tracks whether the receiver is attached.
 */
package com.torririo.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;

import com.torririo.app.service.PlayState;
import com.torririo.app.service.TtsService;

class TtsStateReceiver extends BroadcastReceiver {
	final TtsSettingsActivity activity;
	private boolean registered = false;

	TtsStateReceiver(TtsSettingsActivity activity) {
		this.activity = activity;
	}

	public void register() {
		if (!this.registered) {
			IntentFilter intentFilter = new IntentFilter();
			// Both actions are prefixed with the package name, so only broadcasts named for this
			// app's package match.
			intentFilter.addAction(this.activity.self.getPackageName()+".TtsStateChanged");
			intentFilter.addAction(this.activity.self.getPackageName()+".TtsLangFail");
			this.activity.self.registerReceiver(this, intentFilter);
			this.registered = true;
		}
	}

	public void unregister() {
		// The flag prevents unregistering a receiver that is not registered, which the platform
		// rejects with an exception.
		if (this.registered) {
			this.activity.self.unregisterReceiver(this);
			this.registered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Once an engine exists, every broadcast is ignored, so at most one engine is created
		// through this receiver.
		if (this.activity.ttsEngine==null) {
			TtsSettingsActivity.log("TtsBroadcastReceiver onReceive()");
			
			// Only the state-changed action can create the engine. The language-failure action is
			// received but does nothing in this method.
			if (intent.getAction().equals(this.activity.self.getPackageName()+".TtsStateChanged")) {
				if (TtsService.getState()==PlayState.STATE_STOPPED) {
					TtsSettingsActivity.log("TtsBroadcastReceiver onReceive() startup Android TextToSpeech and wait for onInit");
					this.activity.ttsEngine = new TextToSpeech(this.activity.self, this.activity.self);
				}
			}
		}
	}
}
