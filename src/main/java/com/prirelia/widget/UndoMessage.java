/*
 * Holds one undo bar entry: its style, text, duration, token, group id and the autoHide, dismissed
 * and manualDismiss flags, and moves them through a Parcel. UndoBarBuilder.show builds one from
 * its settings and passes it to the bar, which shows it at once or queues it while animating.
 */
package com.prirelia.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Contains the information for a {@link UndoBar UndoBar}.
 * Passed to {@link UndoBar#showMessage(UndoMessage)
 * showMessage}.
 *
 */
class UndoMessage implements Parcelable {

    public static final Parcelable.Creator<UndoMessage> CREATOR = new UndoMessageCreator();
    int groupId = -1;
    boolean autoHide = true;
    boolean dismissed = false;
    public boolean manualDismiss;
    Parcelable token;
    UndoBarStyle style;
    CharSequence message;
    private long duration;

    UndoMessage(UndoBarStyle style, CharSequence message, long duration, Parcelable token, int groupId,
                boolean autoHide, boolean dismissed, boolean manualDismiss) {
        this.style = style;
        this.message = message;
        this.duration = duration;
        this.token = token;
        this.groupId = groupId;
        this.autoHide = autoHide;
        this.dismissed = dismissed;
        this.manualDismiss = manualDismiss;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side alone
     * shifts every later read; each flag comes back as a byte where nonzero means true.
     */
    UndoMessage(Parcel in) {
        this.style = in.readParcelable(UndoBarStyle.class.getClassLoader());
        this.message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.duration = in.readLong();
        this.token = in.readParcelable(UndoMessage.class.getClassLoader());
        this.groupId = in.readInt();
        this.autoHide = in.readByte() != 0;
        this.dismissed = in.readByte() != 0;
        this.manualDismiss = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The text goes through TextUtils so a CharSequence keeps its parcelable spans; style and
        // token are nested parcelables.
        parcel.writeParcelable(this.style, 0);
        TextUtils.writeToParcel(this.message, parcel, flags);
        parcel.writeLong(this.duration);
        parcel.writeParcelable(this.token, 0);
        parcel.writeInt(this.groupId);
        parcel.writeByte(this.autoHide ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.dismissed ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.manualDismiss ? (byte) 1 : (byte) 0);
    }
}
