/*
 * Forwards an H5 page error to ErrorLogSender, and drops it when NetworkUtils reports no network
 * for the SDK's application.
 */
package com.weldeza.sports.ads;

import com.cmgame.x5fit.X5CmGameSdk;

public final class H5ErrorReporter {
    static void report(int type, String pageTag, String errorUrl, String errorMessage, String errorCode, boolean defaultHomeUrl) {
        if (!NetworkUtils.isNetworkAvailable(X5CmGameSdk.mApplication)) {
            return;
        }
        ErrorLogSender.send(type, pageTag, errorUrl, errorMessage, errorCode, defaultHomeUrl);
    }
}
