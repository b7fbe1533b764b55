package com.weldeza.sports.ads;

import android.app.Application;

import net.vallara.canary.Canary;

/**
 * Run through ProcessUtils.runSafely after config loads. The version and seed are fixed here.
 */
final class CanaryInstaller implements Runnable {
    final AdsManager adsManager;
    final Application application;

    CanaryInstaller(AdsManager adsManager, Application application) {
        this.adsManager = adsManager;
        this.application = application;
    }

    @Override
    public final void run() {
        String canaryVersion = "5.14.4.cn.alpha14";
        long canarySeed = 1596186554569L;
        Canary.install(this.application, canaryVersion, canarySeed);
    }
}
