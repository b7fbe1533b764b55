/*
 * Parcelable creator that hands each parcel to NetworkResponse.o and returns its result, and
 * allocates NetworkResponse arrays of the requested size.
 */
package com.weldeza.sports.ads;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.NetworkResponse;

public final class NetworkResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return NetworkResponse.o(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NetworkResponse[i];
    }
}
