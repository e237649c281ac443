/*
 * Int id constants for the undo bar's style and animation attributes.
 */
package com.prirelia.widget;

public final class AttrIds {
    public static final int ub_buttonStyle = 2130772193;
    public static final int ub_containerStyle = 2130772191;
    public static final int ub_dividerStyle = 2130772194;
    public static final int ub_inAnimation;
    public static final int ub_messageStyle = 2130772192;
    public static final int ub_outAnimation;
    public static final int undoBarStyle;

    static {
        // Set here, these three are not compile-time constants, so usages are not inlined.
        ub_inAnimation = 2130772189;
        ub_outAnimation = 2130772190;
        undoBarStyle = 2130772188;
    }
}
