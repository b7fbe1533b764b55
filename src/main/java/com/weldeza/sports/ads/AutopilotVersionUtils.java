/*
 * Reads the app's own version code, version name and one manifest meta-data value through
 * PackageManager, and turns the failures it catches into fallback values.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AutopilotVersionUtils {
    /**
     * Returns -1 for a null context or when the package lookup fails.
     */
    public static int getVersionCode(Context ctx) {
        if (ctx == null) {
            return -1;
        }
        PackageInfo info = getPackageInfo(ctx);
        if (info == null) {
            return -1;
        }
        return info.versionCode;
    }

    public static String getVersionName(Context ctx) {
        if (ctx == null) {
            return "";
        }
        PackageInfo info = getPackageInfo(ctx);
        if (info == null) {
            return "";
        }
        // A null versionName is reported as an empty string, so this method never returns null.
        return info.versionName != null ? info.versionName : "";
    }

    public static String getAutopilotVersion(Context ctx) {
        String autopilotVersion = "";
        try {
            PackageManager manager = ctx.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is absent, so this can return null. A
            // missing meta-data bundle or a null context raises an exception that is caught here,
            // leaving the empty string.
            autopilotVersion = info.metaData.getString("cn.vallara.autopilot.version");

        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            e.printStackTrace();
        }
        return autopilotVersion;
    }

    private static PackageInfo getPackageInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        if (pm == null) {
            return null;
        }
        String packageName = ctx.getPackageName();
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {

        }
        return null;
    }
}
