package com.weldeza.sports.ads;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableHeader;

/**
 * Parcel calls this creator to rebuild ParcelableHeader objects from their written form, and to
 * size typed arrays for them.
 */
public final class ParcelableHeaderCreator implements Parcelable.Creator {

    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        // Reading is handed to ParcelableHeader itself, so the read order stays alongside that
        // class's own code.
        return ParcelableHeader.o(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public final Object[] newArray(int size) {
        // Array element type is ParcelableHeader, not Object, so casts to ParcelableHeader[]
        // succeed.
        return new ParcelableHeader[size];
    }

}
