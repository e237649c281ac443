/*
 * Timer callback whose only effect is to set MainActivity's dirty flag back to false, so a state
 * marked during a drag reverts once the timer runs out.
 */
package com.torririo.app.activity;

import com.torririo.app.util.TimeoutListener;

class EditModeResetListener implements TimeoutListener {

    final MainActivity activity;

    EditModeResetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        // Clears the flag that DynamicGridListener.isDirty() reports.
        activity.dirty = false;
    }
}
