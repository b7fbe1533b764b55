/*
 * Reads the time this app package was first installed, in milliseconds since the epoch, from the
 * package manager, and returns 0 if that lookup throws.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class AppInstallTime {
    public static long getFirstInstallTime() {
        long firstInstallTime;
        try {
            firstInstallTime = HSApplication.getContext().getPackageManager().getPackageInfo(HSApplication.getContext().getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            firstInstallTime = 0;
        }
        return firstInstallTime;
    }
}
