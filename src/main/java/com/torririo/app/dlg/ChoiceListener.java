/*
 * Receives the index of the item picked in a SingleChoiceDialog.
 */
package com.torririo.app.dlg;

public interface ChoiceListener {

    void onChoiceSelected(int position);

}
