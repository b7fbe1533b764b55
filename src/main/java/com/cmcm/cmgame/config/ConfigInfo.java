/*
 * Holds one config entry (a function type, a section name, a priority and a data string) that can
 * travel through an Android Parcel or Java serialization and can be sorted by priority.
 */
package com.cmcm.cmgame.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ConfigInfo implements Parcelable, Serializable, Comparable {


    public static final Creator<ConfigInfo> CREATOR = new Creator() {
        @Override
        public ConfigInfo createFromParcel(Parcel in) {
            return new ConfigInfo(in);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };
    public int funcType;
    public String section;
    public String data;

    public int priority;

    public ConfigInfo() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them (int, string, int, string).
     * Swapping any two reads would misalign the parcel and fill the wrong fields.
     */
    public ConfigInfo(Parcel in) {
        this.funcType = in.readInt();
        this.section = in.readString();
        this.priority = in.readInt();
        this.data = in.readString();
    }

    @Override
    public int compareTo(Object obj) {
        final int codeBefore = this.priority;
        final int codeAfter = ((ConfigInfo) obj).priority;
        // Sorts by ascending priority. For example, 3 against 7 gives -4, so the entry with 3
        // comes first. Passing an object that is not a ConfigInfo throws ClassCastException at the
        // cast.
        return codeBefore - codeAfter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.funcType);
        dest.writeString(this.section);
        dest.writeInt(this.priority);
        dest.writeString(this.data);
    }

    @Override
    public String toString() {
        return "ConfigInfo [func_type=" + this.funcType + ", section=" + this.section + ", priority=" + this.priority + ", data=" + this.data + "]";
    }
}
