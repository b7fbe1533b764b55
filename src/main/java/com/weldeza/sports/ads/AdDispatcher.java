/*
 * Forwards an ad error report to ErrorLogSender, dropping it silently when the device has no
 * network connection.
 */
package com.weldeza.sports.ads;

import android.content.Context;

public final class AdDispatcher {
    public static void dispatch(final int type, final String gameId, final String err, final String position, final String parentId) {
        Context context = AppEnv.getContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            ErrorLogSender.send(type, gameId, err, position, parentId, false);
        }
    }
}
