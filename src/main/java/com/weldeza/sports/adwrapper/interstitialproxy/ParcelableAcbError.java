/*
 * Carries an ad error's code, message and extras map across processes as a Parcelable. It is built
 * from an AcbError on the sending side and rebuilt from a Parcel by CREATOR on the receiving side.
 */
package com.weldeza.sports.adwrapper.interstitialproxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldeza.sports.cn.AcbError;

import java.util.HashMap;
import java.util.Map;

public class ParcelableAcbError implements Parcelable {
    public static final Creator<ParcelableAcbError> CREATOR = new Creator<ParcelableAcbError>() {
        @Override
        public ParcelableAcbError createFromParcel(Parcel parcel) {
            return new ParcelableAcbError(parcel);
        }

        @Override
        public ParcelableAcbError[] newArray(int i) {
            return new ParcelableAcbError[i];
        }
    };
    public final int errorCode;
    public final String errorMessage;
    public final Map extras;

    /**
     * Reads the fields in the order writeToParcel writes them: int, then string, then map.
     * Changing one side without the other garbles every field after the change.
     */
    protected ParcelableAcbError(Parcel parcel) {
        this.errorCode = parcel.readInt();
        this.errorMessage = parcel.readString();
        this.extras = parcel.readHashMap(HashMap.class.getClassLoader());
    }

    public ParcelableAcbError(AcbError acbError) {
        Map map;
        // A null error still gives a usable object with code 0, a fixed message and an empty map.
        if (acbError == null) {
            this.errorCode = 0;
            this.errorMessage = "null acbError passed to ParcelableAcbError!";
            map = new HashMap();
        } else {
            this.errorCode = acbError.getCode();
            this.errorMessage = acbError.getMessage();
            // This constructor stores the map reference it is given and does not copy it.
            map = acbError.getExtras();
        }
        this.extras = map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The extras map is left out of the text.
        StringBuilder sb = new StringBuilder();
        sb.append("ParcelableAcbError, code = ");
        sb.append(this.errorCode);
        sb.append(", message = ");
        sb.append(this.errorMessage);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.errorMessage);
        parcel.writeMap(this.extras);
    }
}
