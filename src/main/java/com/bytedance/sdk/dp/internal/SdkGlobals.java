/*
 * Static fields holding the config values that SdkInitializer.applyConfig copies in;
 * notifyInitComplete reads the listener from here.
 */
package com.bytedance.sdk.dp.internal;

import com.bytedance.sdk.dp.DPSdkConfig;

public final class SdkGlobals {
    public static boolean debugMode;
    public static String partner;
    public static String secureKey;
    public static String appId;
    public static DPSdkConfig.InitListener initListener;
}
