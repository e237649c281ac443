package com.torririo.app.activity;

import com.torririo.app.util.TimeoutListener;

class ExitConfirmListener implements TimeoutListener {

    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        // Acts only if gridView.isEditMode() holds when the timer fires.
        if (activity.gridView.isEditMode()) {
            activity.gridView.invalidateViews();
        }
    }
}
