/*
 * Receives the index and new checked state of each toggled item.
 */
package com.torririo.app.dlg;

public interface MultiChoiceListener {

    void onChoiceChanged(int position, boolean isChecked);

}
