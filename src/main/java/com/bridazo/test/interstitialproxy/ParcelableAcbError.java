/*
 * Carries an ad error's code, message and extras map through a Parcel. writeToParcel writes code,
 * message and extras in that order, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order, so changing one side alone scrambles the fields.
 */
package com.bridazo.test.interstitialproxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldeza.sports.ads.ErrorResult;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link ErrorResult} that implements {@link Parcelable} interface.
 */
public class ParcelableAcbError implements Parcelable {

    public final int code;
    public final String message;
    /**
     * Raw Map taken from the error's getExtras(), or read back from the Parcel as a HashMap.
     */
    public final Map extras;

    public static final Creator<ParcelableAcbError> CREATOR = new Creator<ParcelableAcbError>() {
        @Override
        public ParcelableAcbError createFromParcel(Parcel in) {
            return new ParcelableAcbError(in);
        }

        @Override
        public ParcelableAcbError[] newArray(int size) {
            return new ParcelableAcbError[size];
        }
    };

    protected ParcelableAcbError(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    public ParcelableAcbError(ErrorResult acbError) {
        // A null error still yields an instance: code 0, a fixed explanatory message and an empty
        // HashMap for extras.
        if (acbError != null) {
            this.code = acbError.errorCode;
            this.message = acbError.errorMessage;
            this.extras = acbError.getExtras();
        } else {
            this.code = 0;
            this.message = "null acbError passed to ParcelableAcbError!";
            this.extras = new HashMap();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ParcelableAcbError, code = " + code + ", message = " + message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeMap(extras);
    }
}
