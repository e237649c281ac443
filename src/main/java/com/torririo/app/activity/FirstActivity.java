/*
 * Acts as a launch step in front of MainActivity. onCreate raises the static restarting flag and
 * calls restartMain, which opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and then finishes. A
 * later onRestart reaches restartMain with the flag already cleared, so it only logs and finishes.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torririo.app.settings.Settings;
import com.torririo.app.util.AppLog;

	public class FirstActivity extends Activity {
		/**
		 * Static, so it lasts across instances in the same process. It is true only between
		 * onCreate and the restartMain call that follows it.
		 */
		private static boolean restarting = false;

		private static void logMessage(String msg) {
			AppLog.log("FirstActivity " + msg);
		}

		private void restartMain() {
			if (restarting) {
				logMessage("restartMain() start MainActivity");
				Settings settings = new Settings(this);
				// Marks the info dialog for this launch only when isVersionChanged reports a
				// change; MainActivity.onCreate reads this flag and clears it.
				settings.setShowAtThisStartup(settings.isVersionChanged());

				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				logMessage("restartMain()");
			}

			restarting = false;

			finish();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			logMessage("onCreate()");

			restarting = true;
			restartMain();
		}

		@Override
		protected void onDestroy() {
			logMessage("onDestroy()");

			super.onDestroy();
		}

		@Override
		public void onRestart() {
			super.onRestart();
			logMessage("onRestart()");
			restartMain();
		}
	}
