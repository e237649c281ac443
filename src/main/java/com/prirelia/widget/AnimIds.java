/*
 * Int id constants for the undo bar's classic and material in and out animations.
 */
package com.prirelia.widget;

public final class AnimIds {
    public static final int undobar_classic_in_anim;
    public static final int undobar_classic_out_anim;
    public static final int undobar_material_in_anim = 2130968600;
    public static final int undobar_material_out_anim = 2130968601;

    static {
        // Static-block assignment keeps these two from being inlined as constants.
        undobar_classic_in_anim = 2130968598;
        undobar_classic_out_anim = 2130968599;
    }
}
