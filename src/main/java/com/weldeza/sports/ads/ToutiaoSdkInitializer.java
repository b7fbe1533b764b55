/*
 * Initializes the ad SDK at most once per process and then runs a caller's callback. initThenRun
 * runs the callback at once when the SDK is already initialized. Otherwise it posts initialize to
 * the given handler and has the callback posted back to a handler on the calling thread.
 * initialize takes the app id and name from extra params, then from four adapter config sections
 * in order, and sets the flag only after TTAdSdk.init returns.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class ToutiaoSdkInitializer {
    /**
     * Volatile so other threads see the flag. It is set only after a successful init call.
     */
    public static volatile boolean initialized;

    /**
     * Must be called on a thread with a Looper, since new Handler() binds to the current thread.
     * Two calls made before init finishes both post initialize; the flag check inside turns the
     * second into a no-op that still posts its runnable.
     */
    public static synchronized void initThenRun(final Runnable runnable, Handler initHandler) {
        if (isInitialized()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        // Initialization runs on initHandler; the runnable is posted back to the calling thread.
        final Handler callbackHandler = new Handler();
        Runnable taskRunner = new Runnable() {
            public void run() {
                ToutiaoSdkInitializer.initialize(runnable, callbackHandler);
            }
        };
        initHandler.post(taskRunner);
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Runnable runnable, Handler handler) {
        try {
            if (!ToutiaoSdkInitializer.initialized) {
                GoldenEyeLogger.debugTagged("ToutiaoAdCommon","initialize");
                // The app id and name from extraParams win. Each fallback replaces appName
                // together with appID, so a name found here is dropped whenever its appid is
                // empty.
                String appID = JsonValues.getStringOr(AdGlobals.extraParams, "", new String[]{"toutiaosplash","appid"}    );
                String appName = JsonValues.getStringOr(AdGlobals.extraParams, "", new String[]{"toutiaosplash","appname"});

                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigManager.getStringConfig("", new String[]{"adAdapter","toutiaointerstitial","appid"});
                    appName = AdConfigManager.getStringConfig("", new String[]{"adAdapter","toutiaointerstitial","appname"});
                }
                if (TextUtils.isEmpty(appID)) {
                    // Example: with no id in extraParams or the interstitial section, but one in
                    // the native section, the native pair supplies both values and the banner and
                    // rewarded lookups are skipped.
                    appID = AdConfigManager.getStringConfig("", new String[]{"adAdapter","toutiaonative","appid"});
                    appName = AdConfigManager.getStringConfig("", new String[]{"adAdapter","toutiaonative","appname"});
                }

                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigManager.getStringConfig("", new String[]{"adAdapter","toutiaobanner","appid"});
                    appName = AdConfigManager.getStringConfig("", new String[]{"adAdapter","toutiaobanner","appname"});
                }

                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigManager.getStringConfig("", new String[]{"adAdapter","toutiaorewardedvideo","appid"});
                    appName = AdConfigManager.getStringConfig("", new String[]{"adAdapter","toutiaorewardedvideo","appname"});
                }

                GoldenEyeLogger.infoTagged("ToutiaoAdCommon","appID   "+appID+"  appName  "+  appName);

                // With no app id anywhere, init is skipped and the flag stays false, but the
                // runnable still runs, and a later call tries again.
                if (!TextUtils.isEmpty(appID)) {
                    TTAdSdk.init(AppState.getContext(), new TTAdConfig.Builder().appId(appID).useTextureView(true).appName(appName)
                            .titleBarTheme(-1).allowShowNotify(true).allowShowPageWhenScreenLock(true)
                            .debug(GoldenEyeLogger.isDebuggable()).directDownloadNetworkType(4, 3)
                            .supportMultiProcess(true).build());
                    ToutiaoSdkInitializer.initialized = true;
                }
            }

        } catch(Throwable exception){
            // Any throwable from config reading or init is logged and swallowed. The finally block
            // still posts the runnable, so callers proceed with initialized still false.
            try {
                String exceptionDetail = Log.getStackTraceString(exception);
                GoldenEyeLogger.infoTagged("ToutiaoAdCommon","init exception:  " + exceptionDetail);
            } finally {
                if (runnable != null && handler != null) {
                    handler.post(runnable);
                }
            }
            return;
        }

        if (runnable != null && handler != null) {
            handler.post(runnable);
        }
    }
}
