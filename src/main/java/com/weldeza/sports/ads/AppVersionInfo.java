/*
 * Answers version and session questions for the running app. Version code and name come from
 * PackageManager and are cached in static fields on the first successful lookup; a failed lookup
 * leaves the cache unset, so the next call tries again. The first-session checks ask a session
 * provider, and hasVersionUpgraded compares HSApplication's current and last launch records.
 */
package com.weldeza.sports.ads;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

public final class AppVersionInfo {

    /**
     * -1 means not yet read; any value of 0 or more is returned as is.
     */
    private static int cachedVersionCode = -1;
    private static String cachedVersionName;

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Turns a dotted name into one comparable number, e.g. "1.2.3" gives 1*10^6 + 2*1000 + 3
     * = 1002003. Empty input or fewer than three parts gives 0, and parts after the third are
     * ignored.
     */
    private static int parseVersionCode(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        // split takes a regex, so the dot is bracketed to match it literally.
        String[] versionSplit = version.split("[.]");
        if (versionSplit.length < 3) { return 0; }

        for (int i = 0; i < 3; ++i) {
            // A part longer than three digits keeps only its first three, e.g. "1.2345.6" is read
            // as 1.234.6, giving 1234006, so no part spills into the next; non-numeric parts still
            // make Integer.valueOf throw NumberFormatException.
            if (versionSplit[i].length() > 3) {
                Logger.warn("Each number of version must < 1000 : current:" + version);
                versionSplit[i] = versionSplit[i].substring(0, 3);
            }
        }
        return  Integer.valueOf(versionSplit[0]) * 1000 * 1000
                + Integer.valueOf(versionSplit[1]) * 1000
                + Integer.valueOf(versionSplit[2]);
    }

    /**
     * Check if the current session is the first session since app installation.
     */
    public static boolean isFirstSessionSinceInstallation() {
        // Asks the provider at the session Uri built from the app context; no reply is read as
        // false.
        final Bundle ret = ProviderCaller.callProvider(CommonSessionUri.getSessionUri(
                HSApplication.getContext()), "METHOD_IS_FIRST_SESSION_SINCE_INSTALLATION", null);
        if (ret == null) {
            return false;
        }
        return ret.getBoolean("EXTRA_IS_FIRST_SESSION");
    }

    public static boolean isFirstLaunch() {
        return HSApplication.getCurrentLaunchInfo().launchId == 1;
    }

    public static int getVersionCode() {
        if(cachedVersionCode >= 0) {
            return cachedVersionCode;
        }
        // Without an app context no lookup is possible, and -1 is returned without being cached.
        if(HSApplication.getContext() == null) {
            return -1;
        }
        final PackageManager pm = HSApplication.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(HSApplication.getContext().getPackageName(),PackageManager.GET_CONFIGURATIONS);
            cachedVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return cachedVersionCode;
    }

    public static boolean isFirstSessionSinceUpgrade() {
        final Bundle ret = ProviderCaller.callProvider(CommonSessionUri.getSessionUri(
                HSApplication.getContext()), "METHOD_IS_FIRST_SESSION_SINCE_UPGRADE", null);
        if (ret == null) {
            return false;
        }
        return ret.getBoolean("EXTRA_IS_FIRST_SESSION");
    }

    public static String getVersionName() {
        if(!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        if(HSApplication.getContext() == null) {
            return null;
        }
        final PackageManager pm = HSApplication.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(HSApplication.getContext().getPackageName(),PackageManager.GET_CONFIGURATIONS);
            cachedVersionName = packageInfo.versionName;
            // An empty or null name is returned as null, and because the cache check tests for
            // empty, the lookup repeats on the next call.
            if(cachedVersionName == null || cachedVersionName.length() <= 0){
                return null;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return cachedVersionName;
    }

    /**
     * 是否版本升级过
     */
    public static boolean hasVersionUpgraded() {
        int currentVersionCode = HSApplication.getCurrentLaunchInfo().appVersionCode;
        int lastVersionCode = HSApplication.getLastLaunchInfo().appVersionCode;
        // If either launch record has no numeric code, both sides are compared by their parsed
        // names instead, e.g. "2.0.0" gives 2000000 against "1.9.9" giving 1009009, so the result
        // is true; equal values or a lower current value give false.
        if (currentVersionCode == -1 || lastVersionCode == -1) {
            currentVersionCode = parseVersionCode(HSApplication.getCurrentLaunchInfo().appVersion);
            lastVersionCode = parseVersionCode(HSApplication.getLastLaunchInfo().appVersion);
        }
        if (currentVersionCode > lastVersionCode) {
            return true;
        }
        return false;
    }
}
