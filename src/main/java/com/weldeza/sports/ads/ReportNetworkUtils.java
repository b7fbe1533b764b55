package com.weldeza.sports.ads;

import android.content.Context;

/** Whether reports can go out now: connected, and batches only on a network. */
public final class ReportNetworkUtils {
    private ReportNetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean canUploadBatch(Context context) {
        return isConnected(context);
    }
}
