/*
 * Click handler that ends newspaper selection by calling the screen's finishSelection.
 */
package com.torririo.app.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final SelectNewspapers activity;

    ConfirmClickListener(SelectNewspapers activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishSelection();
    }
}
