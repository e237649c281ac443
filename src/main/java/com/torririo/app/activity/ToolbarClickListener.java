/*
 * Click handler that makes a tap on the toolbar save and leave through MainActivity.saveAndExit().
 */
package com.torririo.app.activity;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {

    final MainActivity activity;

    ToolbarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAndExit();
    }
}
