/*
 * Receives live text-size changes and the closing of TextSizeDialog.
 */
package com.torririo.app.dlg;

public interface ZoomChangeCallback {

    void onTextSizeChanged(float factor);

    void onDismissed();

}
