/*
 * Turns on an optional X5 web view engine and builds its views and WebViewModule wrappers by
 * reflection, so the app still runs when those classes are absent. initX5 sets x5Enabled only when
 * the SDK init call succeeds. Until then both factory methods return null, and they also return
 * null on any reflection failure. x5Ready is a separate flag set from outside through setX5Ready.
 */
package com.weldeza.sports.ads;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;

public final class X5Helper {
    public static boolean x5Enabled;
    public static boolean x5Ready;
    public static int x5Flag = 0;
    public static String x5Tag = "";

    public static View createX5WebView(Context context) {
        if (!x5Enabled) {
            return null;
        }
        try {
            Class<?> cls = Class.forName("com.tencent.smtt.sdk.WebView");
            return (View) cls.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
        } catch (Exception unused) {
            return null;
        }
    }

    public static WebViewModule createX5Module(View view) {
        if (!x5Enabled || view == null) {
            return null;
        }
        try {
            // Looks for a constructor that takes exactly the view's runtime class, loading through
            // the view's class loader without initialising the class.
            return (WebViewModule) Class.forName("com.cmgame.x5fit.X5WebViewModule", false, view.getClass().getClassLoader()).getConstructor(new Class[]{view.getClass()}).newInstance(new Object[]{view});
        } catch (Exception unused) {
            return null;
        }
    }

    public static void initX5(Application application) {
        // Tries X5 when the all_use_x5 config value is true, which is the default, or on API 22
        // and lower.
        if (AdConfigUtils.getValue("", "all_use_x5", Boolean.TRUE, boolean.class).booleanValue() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                LogUtils.debug("gamesdk_X5", "initqqx5");
                Class.forName("com.cmgame.x5fit.X5CmGameSdk").getMethod("initX5Sdk", new Class[]{Application.class}).invoke(null, new Object[]{application});
                x5Enabled = true;
            } catch (Exception e) {
                LogUtils.debug("gamesdk_X5", "initX5 error: " + e.getMessage());
            }
        } else {
            x5Enabled = false;
        }
    }

    public static void setX5Ready(boolean ready) {
        x5Ready = ready;
    }

    public static boolean isX5Ready() {
        return x5Ready;
    }

    public static boolean isX5Enabled() {
        return x5Enabled;
    }
}
