/*
 * Delayed check that closes a TextSizeDialog after 3.5 seconds without slider activity, and
 * reschedules itself while the user keeps interacting.
 */
package com.torririo.app.dlg;

import com.torririo.app.util.DateLabels;

class AutoDismissTask implements Runnable {

    final TextSizeDialog textSizeDialog;

    AutoDismissTask(TextSizeDialog textSizeDialog) {
        this.textSizeDialog = textSizeDialog;
    }

    @Override
    public void run() {
        if (!textSizeDialog.dismissed) {
            // Example: the dialog is shown at 0 ms and the slider moves at 2000 ms. At 3500 ms
            // only 1500 ms have passed, so the check repeats at 7000 ms; by then 5000 ms have
            // passed, and the dialog closes.
            if (DateLabels.nowMillis() - textSizeDialog.lastInteraction.getTime() < 3500L) {
                textSizeDialog.scheduleAutoDismiss();
            }
            else {
                textSizeDialog.dismiss();
            }
        }
    }
}
