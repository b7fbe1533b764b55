/*
 * Initializes the AdCaffe library once per process and then runs an optional follow-up task. If
 * the shared initialized flag is already set, initAndRun runs the task at once. Otherwise it posts
 * doInit to the given handler. doInit sets the flag after a successful init and posts the task
 * through a handler created on the thread that called initAndRun.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ad.adcaffe.network.AdCaffeManager;

public final class AdCaffeInitializer {
    public static volatile boolean initialized;


    public static synchronized void initAndRun(final Runnable runnable, final Handler mainHandler) {
        if (AdCaffeInitializer.initialized) {
            if (runnable != null) {
                runnable.run();
            }

        } else {
            // Created on the calling thread, so the follow-up runnable later runs on that thread's
            // looper; a thread without a Looper makes this constructor throw.
            final Handler workerHandler = new Handler();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdCaffeInitializer.doInit(runnable, workerHandler);
                }
            });
        }
    }

    public static synchronized boolean isInitialized() {
        return AdCaffeInitializer.initialized;
    }

    public static void doInit(Runnable r, Handler h) {
        try {
            // Checked again because initAndRun tested the flag only when posting, and an earlier
            // queued doInit may already have finished.
            if (!AdCaffeInitializer.initialized) {
                GoldenEyeLogger.debugTagged("AdcaffepandaAdCommon", "initialize");
                String appID = "adcaffepanda_appID";
                if (!TextUtils.isEmpty(appID)) {
                    AdCaffeManager.init(AppState.getContext(), appID);
                    AdCaffeInitializer.initialized = true;
                }
            }

            if (r != null && h != null) {
                h.post(r);
            }

        } catch (Throwable throwable) {
            try {
                GoldenEyeLogger.infoTagged("AdcaffepandaAdCommon", "init exception: " + Log.getStackTraceString(throwable));
            } finally {
                if (r != null && h != null) {
                    h.post(r);
                }

            }

        }
    }
}
