/*
 * Parcelable.Creator for the builder: createFromParcel reads one through UndoBarBuilder's Parcel
 * constructor, and newArray returns a null-filled array of the given size.
 */
package com.prirelia.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link UndoBarBuilder} from a parcel.
 */
class UndoBarBuilderCreator implements Parcelable.Creator<UndoBarBuilder> {

    @Override
    public UndoBarBuilder createFromParcel(Parcel parcel) {
        return new UndoBarBuilder(parcel);
    }

    @Override
    public UndoBarBuilder[] newArray(int size) {
        return new UndoBarBuilder[size];
    }
}
