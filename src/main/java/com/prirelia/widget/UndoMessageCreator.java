/*
 * Parcelable.Creator for messages: createFromParcel reads one through UndoMessage's Parcel
 * constructor, and newArray returns a null-filled array of that size.
 */
package com.prirelia.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link UndoMessage} from a parcel.
 */
class UndoMessageCreator implements Parcelable.Creator<UndoMessage> {

    @Override
    public UndoMessage createFromParcel(Parcel parcel) {
        return new UndoMessage(parcel);
    }

    @Override
    public UndoMessage[] newArray(int size) {
        return new UndoMessage[size];
    }
}
