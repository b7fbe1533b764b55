/*
 * Starts the GDT SDK with an app id found in the extra params or the ad config, then runs a
 * callback after each attempt. runWhenInitialized runs the callback inline once the SDK is up.
 * Otherwise it posts initialize to the given handler, and the callback is posted back to a Handler
 * bound to the caller's thread. initialized becomes true only after initWith is called with a
 * non-empty id, so an attempt that finds no id or throws is tried again on the next call.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.managers.GDTADManager;

public final class GdtAdInitializer {
    public static volatile boolean initialized;

    /**
     * The lock covers only the check and the post; initialize runs later outside it, so two calls
     * made before it finishes both post it and both callbacks run, the second finding initialized
     * already set.
     */
    public static synchronized void runWhenInitialized(final Runnable runnable, final Handler handler) {
        if (initialized) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        // new Handler() binds to the calling thread's Looper, so the caller needs one, such as the
        // main thread, or the constructor throws.
        final Handler callbackHandler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                initialize(runnable, callbackHandler);
            }
        });
    }


    public static synchronized boolean isInitialized() {
        return initialized;
    }



    public static void initialize(Runnable runnable, Handler callbackHandler) {
        try {
            if (!initialized) {
                GoldenEyeLogger.debugTagged("GdtAdCommon", "initialize");

                // Lookup order is the gdtsplash entry in the extra params, then the interstitial,
                // native, banner and rewarded-video adAdapter config entries; the first non-empty
                // id wins.
                String appId = JsonValues.getStringOr(AdGlobals.extraParams, "", "gdtsplash", "appid");
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigManager.getStringConfig("", "adAdapter", "gdtinterstitial", "appid");
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigManager.getStringConfig("", "adAdapter", "gdtnative", "appid");
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigManager.getStringConfig("", "adAdapter", "gdtbanner", "appid");
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigManager.getStringConfig("", "adAdapter", "gdtrewardedvideo", "appid");
                }
                GoldenEyeLogger.infoTagged("GdtAdCommon", "appID   " + appId);
                if (!TextUtils.isEmpty(appId)) {
                    GDTADManager.getInstance().initWith(AppState.getContext(), appId);
                    initialized = true;
                }
            }
        }
        catch (Throwable ex) {
            // On an exception initialized stays false but the callback is still posted, so callers
            // must check isInitialized rather than assume success.
            try {
                GoldenEyeLogger.infoTagged("GdtAdCommon", "init exception:  " + Log.getStackTraceString(ex));
            } finally {
                if (runnable != null && callbackHandler != null) {
                    callbackHandler.post(runnable);
                }
            }
            return;
        }

        // The callback is also posted when no app id was found, again with initialized false.
        if (runnable != null && callbackHandler != null) {
            callbackHandler.post(runnable);
        }
    }
}
