/*
 * Builds the common device and app fields that go with every report, once per instance, and caches
 * them in params. Later calls return the same ContentValues until params is set back to null,
 * which DataReporter.attachCommonFields does to force a rebuild. Set channel and uid before the
 * first call, because their values are captured when the map is built.
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;
import android.content.Context;

import java.util.TimeZone;

/**
 * 公共参数
 */

public final class CommonParams {

    public Context context;
    public String channel;
    public String uid;
    public ContentValues params;

    public CommonParams(Context context) {
        this.context = context;
    }

    public final ContentValues buildParams() {
        if (params == null) {
            params = new ContentValues();

            params.put("_cmid", "");
            params.put("_xaid", DeviceInfo.getAndroidId(context));
            params.put("_mcc", (short) 0);
            params.put("_mnc", DeviceEnvInfo.getMnc(context));
            params.put("_version_sdk", Reporter.getVersion());
            params.put("_version_app", DeviceInfo.getVersionName(context));
            params.put("_channel", channel);
            params.put("_language", DeviceEnvInfo.getLanguage(context));
            params.put("_brand", DeviceInfo.getBrand());
            params.put("_model", DeviceInfo.getModel());
            params.put("_timezone", TimeZone.getDefault().getID());
            params.put("_package", context.getPackageName());
            params.put("_osver", DeviceInfo.getOsVersion());
            // The OS flag is stored as a byte, and _mcc and _api_level as shorts, so the stored
            // value types differ from plain ints.
            params.put("_os", (byte) 1);
            params.put("_api_level", (short) DeviceInfo.getSdkVersion());
            params.put("_uid", uid);
        }

        return params;
    }
}
