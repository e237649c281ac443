/*
 * Receives the id of a newspaper chosen in LoadingDialog.
 */
package com.torririo.app.dlg;

public interface NewspaperSelectListener {
    void onNewspaperSelected(int id);
}
