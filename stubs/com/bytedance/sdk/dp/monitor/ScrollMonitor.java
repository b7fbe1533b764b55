/* Short-video SDK class the first commit names but does not hold: tells whether a feed is being scrolled. */
package com.bytedance.sdk.dp.monitor;

import android.content.Context;

public final class ScrollMonitor {
    private static boolean scrolling;

    public static void onScrolling(Context context) {
        scrolling = true;
    }

    public static void onScrollIdle(Context context) {
        scrolling = false;
    }
}
