/*
 * Parcelable.Creator for the style: createFromParcel reads one through UndoBarStyle's Parcel
 * constructor, and newArray returns a null-filled array of that size.
 */
package com.prirelia.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link UndoBarStyle} from a parcel.
 */
class UndoBarStyleCreator implements Parcelable.Creator<UndoBarStyle> {

    @Override
    public UndoBarStyle createFromParcel(Parcel parcel) {
        return new UndoBarStyle(parcel);
    }

    @Override
    public UndoBarStyle[] newArray(int size) {
        return new UndoBarStyle[size];
    }
}
