package com.prirelia.widget;

public final class StringIds {
    public static final int retry;
    public static final int undo;

    static {
        // This continues the string numbering that ends at 2131034131 in android.support.v7.appcompat.R.string.
        retry = 2131034132;
        undo = 2131034133;
    }
}
