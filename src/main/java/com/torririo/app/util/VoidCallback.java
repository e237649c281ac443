/*
 * Callback with no arguments, called once some piece of work has finished.
 */
package com.torririo.app.util;

public interface VoidCallback {
    void onDone();
}
