/*
 * Int id constants for the undo bar's root, message, divider and button views.
 */
package com.prirelia.widget;

public final class ViewIds {
    public static final int _undobar;
    public static final int undobar_button;
    public static final int undobar_divider;
    public static final int undobar_message;

    static {
        // All four are set at class initialization.
        _undobar = 2131493096;
        undobar_button = 2131493099;
        undobar_divider = 2131493098;
        undobar_message = 2131493097;
    }
}
