/*
 * A Parcelable creator for DefaultProgressEvent: unparcelling is delegated to
 * DefaultProgressEvent.o, and newArray returns a typed DefaultProgressEvent array of the requested
 * size.
 */
package com.weldeza.sports.ads;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultProgressEvent;

public final class ProgressEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return DefaultProgressEvent.o(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DefaultProgressEvent[size];
    }
}
