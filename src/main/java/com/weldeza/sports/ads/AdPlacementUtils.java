/*
 * Static helpers for ad placements: one buckets a millisecond interval into a short label, the
 * other checks a placement name against the loader's history.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class AdPlacementUtils {

    public static String formatInterval(long interval) {
        if (interval < 0) {
            return "<0s";
        } else if (interval >= 16000) {
            return "16-s";
        } else {
            // Integer division floors to an even second count, so 5300 ms gives 5300/2000*2 = 4
            // and the label "4-6s".
            long l = interval / 2000 * 2;
            return l + "-" + (l + 2) + "s";
        }
    }

    public static boolean isPlacementEnabled(String name) {
        // In the ":work" process the answer is always false, and with logging on an unknown name
        // throws instead.
        if (HSApplication.getProcessName().equals(HSApplication.getContext().getPackageName() + ":work")) {
            if (Logger.isEnabled() && !PlacementLoader.getHistory().contains(name)) {
                throw new RuntimeException("ad placement " + name + " not in work process or unknown");
            }
            return false;
        }
        return PlacementLoader.getHistory().contains(name);
    }
}
