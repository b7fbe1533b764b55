/*
 * Static entry point that passes the context and config to the initializer, hands out the shared
 * widget factory and reports a fixed version string.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

import com.bytedance.sdk.dp.internal.SdkInitializer;
import com.bytedance.sdk.dp.internal.WidgetFactory;
import com.bytedance.sdk.dp.utils.Logger;

public final class DPSdk {

    private DPSdk() {
        // not use
        Logger.log("DPSdk can not access");
        // Throwing null raises a NullPointerException, so construction still fails after logging,
        // even by reflection.
        throw null;
    }

    /**
     * 初始化
     */
    public static void init(Context applicationContext, DPSdkConfig config) {
        SdkInitializer.init(applicationContext, config);
    }

    /**
     * UI 构建工厂
     */
    public static IDPWidgetFactory factory() {
        // Returns the shared factory field directly, without checking here whether init was
        // called.
        return WidgetFactory.instance;
    }

    /**
     * sdk 版本
     */
    public static String getVersion() {
        return "1.0.0.0";
    }
}
