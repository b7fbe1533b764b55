package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;

/** Loads the ad config off the main thread, then tells the callback on the main thread. */
public final class AdConfigUtils$1 implements ThreadPoolManager.NamedRunnable {
    final AdConfigUtils.Callback callback;

    public AdConfigUtils$1(AdConfigUtils.Callback callback) {
        this.callback = callback;
    }

    @Override
    public String getTaskName() {
        return "loadAdConfig";
    }

    @Override
    public void run() {
        AdConfigUtils.getConfig();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDone();
            }
        });
    }
}
