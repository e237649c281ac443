/*
 * Serves as the session activity that MusicService sets on its media session. It opens the article
 * screen and closes itself. On a device in television UI mode it throws instead of forwarding.
 */
package com.torririo.app.media;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torririo.app.activity.ArticleActivity;

/**
 * Entry activity for the media session: forwards to the article screen.
 * Android TV is not supported.
 */
public class NowPlayingActivity extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        
        // The check uses the current UI mode type, so only television mode takes this path.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            throw new UnsupportedOperationException(
                "Android TV is not yet supported");            
        } else {
            Intent intent = new Intent(this, ArticleActivity.class);
            startActivity(intent);
        }
        
        // Called after startActivity, so this activity closes in both branches that return
        // normally.
        finish();
    }
}
