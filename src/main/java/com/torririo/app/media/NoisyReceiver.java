package com.torririo.app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Implementation of a {@link android.content.BroadcastReceiver} to deal with "noisy"
 * events (such as a user disconnecting a headphone jack).
 */
class NoisyReceiver extends BroadcastReceiver {
    final TtsPlayback owner;

    NoisyReceiver(TtsPlayback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any other action delivered to this receiver.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // AudioManager.ACTION_AUDIO_BECOMING_NOISY -- signals that audio has become
            // noisy due to a change in audio outputs. We pause playback.
            TtsPlayback.log("Headphones disconnected.");
            // Pauses through a CMD_PAUSE command to MusicService, not by calling owner directly.
            // Skipped when nothing is playing or pending.
            if (owner.isPlaying()) {
                Intent i = new Intent(context, MusicService.class);
                i.setAction("com.torririo.app.ACTION_CMD");
                i.putExtra("CMD_NAME", "CMD_PAUSE");
                owner.service.startService(i);
            }
        }
    }
}
