/*
 * Reads a package's label, version name and version code from the package manager into static
 * fields, which keep their values until the next init.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

/**
 * Name and version of an installed package, read once from the package manager. init("") reads
 * this app.
 */
public final class AppInfo {
    public static String name;
    public static String version;
    private static int versionCode;

    private AppInfo() {
    }

    public static void init(String packageName) {
        Context context = HSApplication.getContext();
        // A null or empty name selects this app's own package.
        String pkg = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            // Without applicationInfo the package name stands in for the label.
            name = info.applicationInfo != null ? String.valueOf(context.getPackageManager().getApplicationLabel(info.applicationInfo)) : pkg;
            version = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            // On failure versionCode keeps its earlier value, 0 if it was never read.
            name = pkg;
            version = "";
        }
    }

    public static String getVersionCode() {
        // After a failed read version is "" rather than null, so no second read happens; a null
        // versionName makes every call read again.
        if (version == null) {
            init("");
        }
        return String.valueOf(versionCode);
    }
}
