package com.torririo.app.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioState
{
	// true if audio is in a call state
	public static boolean isInCall(Context ctx)
	{
		// Only MODE_IN_CALL counts; MODE_IN_COMMUNICATION and ringtone modes return false.
		AudioManager manager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
		return (manager.getMode() == AudioManager.MODE_IN_CALL);
	}
}
