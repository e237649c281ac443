/*
 * Int id constants for the undo bar's styles: container, button, divider and message variants for
 * classic, KitKat and material looks, plus default and no-divider styles.
 */
package com.prirelia.widget;

public final class StyleIds {
    public static final int UndoBar = 2131296511;
    public static final int UndoBarButton = 2131296512;
    public static final int UndoBarButtonClassic = 2131296513;
    public static final int UndoBarButtonKitKat = 2131296514;
    public static final int UndoBarButtonMaterial = 2131296515;
    public static final int UndoBarClassic = 2131296516;
    public static final int UndoBarClassicStyle = 2131296517;
    public static final int UndoBarClassicStyle_AmNews_TTS = 2131296518;
    public static final int UndoBarClassic_AmNews_TTS = 2131296519;
    /**
     * These two have no initializer, so Java requires the static block below to assign each
     * exactly once.
     */
    public static final int UndoBarDefaultStyle;
    public static final int UndoBarDefaultStyle_AmNews_TTS;
    public static final int UndoBarDivider = 2131296522;
    public static final int UndoBarDividerClassic = 2131296523;
    public static final int UndoBarKitKat = 2131296524;
    public static final int UndoBarKitKatStyle = 2131296525;
    /**
     * UndoBarLayout and UndoBarMaterial hold lower values than the rest, so the list is not in
     * numeric order.
     */
    public static final int UndoBarLayout = 2131296260;
    public static final int UndoBarMaterial = 2131296261;
    public static final int UndoBarMaterialStyle = 2131296526;
    public static final int UndoBarMessage = 2131296527;
    public static final int UndoBarMessageClassic = 2131296528;
    public static final int UndoBarMessageKitKat = 2131296529;
    public static final int UndoBarMessageMaterial = 2131296530;
    public static final int UndoBarNoDivider = 2131296531;

    static {
        // Assigned here, so these are not compile-time constants and callers read them at runtime
        // instead of inlining them.
        UndoBarDefaultStyle = 2131296520;
        UndoBarDefaultStyle_AmNews_TTS = 2131296521;
    }
}
