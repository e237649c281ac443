package com.torririo.app.activity;

import com.torririo.app.util.Navigator;
import com.torririo.app.util.TimeoutListener;

class ExitListener implements TimeoutListener {

    final MainActivity activity;

    ExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        // Leaves edit mode and finishes the activity only if gridView.isEditMode() holds when the timer
        // fires.
        if (activity.gridView.isEditMode()) {
            Navigator.showEditMode(activity.self, false);
            activity.finish();
        }
    }
}
