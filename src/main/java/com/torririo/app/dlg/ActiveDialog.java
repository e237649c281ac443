/*
 * Base for dialogs that subclass constructors build; show and dismiss do nothing while no dialog
 * exists.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;

public abstract class ActiveDialog {

    protected AlertDialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
