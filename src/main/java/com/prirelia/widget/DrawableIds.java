/*
 * Int id constants for the undo bar's icons, frames, button states, divider and backgrounds.
 */
package com.prirelia.widget;

public final class DrawableIds {
    public static final int ic_retry;
    public static final int ic_undobar_undo;
    public static final int toast_frame_holo = 2130837677;
    public static final int toast_frame_holo_button = 2130837678;
    public static final int toast_frame_holo_button_pressed = 2130837679;
    public static final int undobar = 2130837680;
    public static final int undobar_button = 2130837681;
    public static final int undobar_button_focused = 2130837682;
    public static final int undobar_button_pressed = 2130837683;
    public static final int undobar_divider = 2130837684;
    public static final int undobar_material_bg = 2130837685;
    public static final int undobar_material_button = 2130837686;

    static {
        // Blank finals assigned exactly once during class initialization; unlike the
        // inline-initialized fields, they are not compile-time constants and cannot serve as
        // switch case labels.
        ic_retry = 2130837622;
        ic_undobar_undo = 2130837623;
    }
}
