package com.torririo.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.torririo.app.R;

class AcceptTouchListener implements View.OnTouchListener {

    final MainActivity activity;

    AcceptTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.acceptImage.setBackgroundResource(R.drawable.editmode_top_accept_colored);
            activity.acceptResetTask.restart();
        }
        // Returning false leaves the touch unconsumed, so click handling still runs. Only a press
        // recolours the icon and starts acceptResetTask.
        return false;
    }
}
