package com.prirelia.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.animation.Animation;

/**
 * Contains the styling information for an {@link UndoBar UndoBar}.
 * This bundles the iconRes, titleRes, and duration for a
 * {@link UndoBar UndoBar} into one object.
 *
 */
public class UndoBarStyle implements Parcelable {

    public static final Parcelable.Creator<UndoBarStyle> CREATOR = new UndoBarStyleCreator();
    int iconRes;
    int titleRes;
    int bgRes;
    /**
     * Default display time in milliseconds. The two-argument constructor keeps it, and
     * UndoBarBuilder.show gives a copy its own.
     */
    long duration = 5000;

    /**
     * The animations are neither parceled nor compared in equals, so they are null after a parcel
     * round trip.
     */
    Animation inAnimation;
    Animation outAnimation;

    /**
     * Notice that UndoBarStyles don't have to specify a number for the duration. If you
     * do not specified a duration, then the default of "5000" milliseconds is used
     *
     * @param iconRes  the resource id of the image icon
     * @param titleRes the resource id of the message to be shown
     */
    public UndoBarStyle(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    /**
     * Constructor when you need to specify a duration for the {@link UndoBar undo bar} to be
     * displayed before dismissing automatically.
     *
     * @param iconRes  the resource id of the image icon
     * @param titleRes the resource id of the message to be shown
     * @param duration the duration on the undo bar, in milliseconds
     */
    public UndoBarStyle(int iconRes, int titleRes, long duration) {
        this(iconRes, titleRes);
        this.duration = duration;
    }

    /**
     * Field order must match writeToParcel: iconRes, titleRes, bgRes, duration.
     */
    UndoBarStyle(Parcel parcel) {
        this.iconRes = parcel.readInt();
        this.titleRes = parcel.readInt();
        this.bgRes = parcel.readInt();
        this.duration = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two styles are equal when their four resource and duration values match. The in and out
     * animations are ignored, so styles that differ only in animation compare equal.
     */
    @Override
    public boolean equals(Object other) {

        //check for reference equality.
        if (this == other) {
            return true;
        }

        //type check and cast
        if (other == null || !(other instanceof UndoBarStyle)) {
            return false;
        }

        UndoBarStyle that = (UndoBarStyle) other;
        return this.bgRes == that.bgRes
                && this.duration == that.duration
                && this.iconRes == that.iconRes
                && this.titleRes == that.titleRes;
    }

    @Override
    public String toString() {
        return "UndoBarStyle{" +
                "iconRes=" + this.iconRes +
                ", titleRes=" + this.titleRes +
                ", bgRes=" + this.bgRes +
                ", duration=" + this.duration +
                ", inAnimation=" + this.inAnimation +
                ", outAnimation=" + this.outAnimation +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.iconRes);
        parcel.writeInt(this.titleRes);
        parcel.writeInt(this.bgRes);
        parcel.writeLong(this.duration);
    }
}
