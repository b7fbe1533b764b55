package com.weldeza.sports.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tormerio.app.framework.HSApplication;

public final class MarketUtils {

    /**
     * Checks whether the Play Store package is installed with a label other than "Market".
     * @return true for exist， false for not exist
     */
    public static boolean isMarketInstalled() {
        final PackageManager localPackageManager = HSApplication.getContext().getPackageManager();
        boolean isExist = false;
        try {
            String str = "com.android.vending";
            // Throws NameNotFoundException when the Play Store package is absent, which leaves the
            // result false.
            String installerLabel = (String) localPackageManager.getPackageInfo(str, PackageManager.GET_ACTIVITIES).applicationInfo.loadLabel(localPackageManager);
            // A package labelled "Market" counts as not installed.
            if (installerLabel != null && !installerLabel.equals("Market")) {
                isExist = true;
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {

        }
        return isExist;
    }

    /**
     * Check if some package installed by package name.
     * @param packageName package name
     * @return true for installed，false for uninstall
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean isExist = false;
        try {
            Context appContext = HSApplication.getContext();
            final PackageManager pm = appContext.getPackageManager();
            // Flag 1 is PackageManager.GET_ACTIVITIES. Any exception, including a missing package,
            // yields false.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 1);
            if (packageInfo != null) {
                isExist = true;
            }
        } catch (Exception localNameNotFoundException) {

        }
        return isExist;
    }
}
