/*
 * Callback that receives a changed string value together with an int id.
 */
package com.torririo.app.util;

public interface ValueCallback
{
    void onValueChanged(String value, int id);
}
