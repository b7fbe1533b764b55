/* Stand-in for the short-video SDK's device facts sent with its requests. */
package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public final class DeviceInfo {
    private static String deviceId = "";
    private static final String UUID_TEXT = UUID.randomUUID().toString();

    private DeviceInfo() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static int getConnectionType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    /** The id the app log hands over once it has one; empty before that. */
    public static String getInstallId() {
        return deviceId;
    }

    public static void setDeviceId(String id) {
        deviceId = id == null ? "" : id;
    }

    public static String getUuid() {
        return UUID_TEXT;
    }
}
