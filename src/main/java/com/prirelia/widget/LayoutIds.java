/*
 * Int id constant for the undo bar layout, set in the static block.
 */
package com.prirelia.widget;

public final class LayoutIds {
    public static final int undobar;

    static {
        undobar = 2130903110;
    }
}
