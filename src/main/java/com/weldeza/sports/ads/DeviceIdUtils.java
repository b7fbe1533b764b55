/*
 * Supplies two device identifiers: the telephony device ID, read only when READ_PHONE_STATE is
 * granted, and ANDROID_ID, which is fetched once and then kept in a static field.
 */
package com.weldeza.sports.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.tormerio.app.framework.HSApplication;

public final class DeviceIdUtils {

    // 初始为占位值，首次调用 getAndroidId 时替换为 ANDROID_ID
    private static String cachedId;

    static {
        cachedId = "TelephonyUtils";
    }

    /**
     * 有READ_PHONE_STATE权限时返回设备ID，否则返回null
     */
    public static String getDeviceId() {
        String deviceId = null;
        Context context = HSApplication.getContext();
        // Without the permission, null is returned and TelephonyManager is never touched.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = readDeviceId(context);
        }
        return deviceId;
    }

    private static String readDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, including one from a null manager, is printed and the method
            // returns null.
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public static String getAndroidId() {
        // The literal "TelephonyUtils" works as a sentinel, and the secure setting is read only
        // while it is still stored. If that read returns null, null is cached and returned from
        // then on.
        if ("TelephonyUtils".equals(cachedId)) {
            cachedId = Settings.Secure.getString(HSApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return cachedId;
    }
}
