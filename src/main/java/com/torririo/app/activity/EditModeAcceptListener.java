/*
 * Timer callback that, when it fires, sets the edit-mode accept button back to its plain
 * editmode_top_accept background.
 */
package com.torririo.app.activity;

import com.torririo.app.R;
import com.torririo.app.util.TimeoutListener;

class EditModeAcceptListener implements TimeoutListener {

    final MainActivity activity;

    EditModeAcceptListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        activity.acceptImage.setBackgroundResource(R.drawable.editmode_top_accept);
    }
}
