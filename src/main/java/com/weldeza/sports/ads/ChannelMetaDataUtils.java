package com.weldeza.sports.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Channel information of this build, read from the application's meta-data: "Channel", and the
 * parts "Media", "Store", "Agency" and "Custom". A missing entry gives "".
 */
public final class ChannelMetaDataUtils {

    public static String getChannel(Context context) {
        return getChannelValue(context, "Channel");
    }

    public static String getOutOfStoreChannel(Context context) {
        return getChannelValue(context, "Store");
    }

    public static String getChannelValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
