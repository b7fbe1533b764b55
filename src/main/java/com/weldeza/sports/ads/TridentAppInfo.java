/*
 * Reads this app's own package details through PackageManager, turning failures into "" or null
 * rather than exceptions.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class TridentAppInfo {
    /**
     * Returns "" for a null context, for missing package info and for a null versionName, so
     * callers never receive null.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        } else {
            PackageInfo mInfo = getPackageInfo(context);
            if (mInfo == null) {
                return "";
            } else {
                String versionName = mInfo.versionName;
                return versionName == null ? "" : versionName;
            }
        }
    }

    /**
     * Looks up the running package with flags 0; NameNotFoundException and any RuntimeException
     * from the package manager give null.
     */
    static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            } else {
                try {
                    return pm.getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
    }

    /**
     * Reads DeviceIdCollector's version key from the application meta-data. A null context or a
     * null metaData Bundle throws a RuntimeException, which gives "". An absent key gives
     * Bundle.getString's null.
     */
    public static String getVersionMetaValue(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(DeviceIdCollector.getVersionMetaKey());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }
}
