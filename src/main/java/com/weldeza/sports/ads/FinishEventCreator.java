/*
 * Parcelable creator that rebuilds a DefaultFinishEvent through its static o method and allocates
 * DefaultFinishEvent arrays of the requested size.
 */
package com.weldeza.sports.ads;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultFinishEvent;

public final class FinishEventCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return DefaultFinishEvent.o(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new DefaultFinishEvent[size];
    }
}
