/*
 * Receives splash ad events from SplashAdManager.show and turns them into EnterAppActivity state
 * changes. Click and load set the activity's flags. Close leaves for main directly, or defers that
 * to onResume when the activity is not resumed. An error hands over to the backup interstitial.
 */
package com.bridazo.test;

import com.weldeza.sports.ads.AdStateListener;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.ErrorResult;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.BaseSplashAd;

public final class SplashAdListener implements AdStateListener {
    final EnterAppActivity activity;
    /**
     * Set to the wall-clock time in onAdLoaded; -1 until then.
     */
    private long displayTimeMillis;

    SplashAdListener(EnterAppActivity enterAppActivity) {
        this.activity = enterAppActivity;
        this.displayTimeMillis = -1;
    }

    public final void onAdClicked(BaseSplashAd splashAd2) {
        Intrinsics.checkNotNullParameter(splashAd2, "acbSplashAd");
        Logger.log("Alex.EnterAppActivitySplash", "Splash onAdClick");
        EnterAppActivity.markSplashClicked(this.activity);
        AnalyticsEvents.logEvent("Ad_Splash_Clicked");
        AnalyticsEvents.logEvent("Splash_AdClick", "origin", "Cold");
    }

    public final void onAdClosed(BaseSplashAd splashAd2) {
        Intrinsics.checkNotNullParameter(splashAd2, "acbSplashAd");
        Logger.log("Alex.EnterAppActivitySplash", "Splash onAdDismissed");
        // Starting MainActivity while paused is deferred: the dismissedWhilePaused flag makes
        // onResume do the jump.
        if (EnterAppActivity.isResumed(this.activity)) {
            EnterAppActivity.jumpMainFromSplash(this.activity);
        } else {
            EnterAppActivity.markDismissedWhilePaused(this.activity);
        }
        splashAd2.release();
    }

    public final void onAdError(ErrorResult errorResult) {
        StringBuilder sb = new StringBuilder("Splash onAdFailed : ");
        // Unlike the other callbacks' checked arguments, the error may be null here, and appending
        // a null String writes "null" into the log message.
        sb.append(errorResult != null ? errorResult.getErrorMessage() : null);
        Logger.log("Alex.EnterAppActivitySplash", sb.toString());
        EnterAppActivity.loadBackupSplashAd(this.activity);
        AnalyticsEvents.logEvent("Ad_Splash_Failed");
    }

    public final void onAdLoaded(BaseSplashAd splashAd2) {
        Intrinsics.checkNotNullParameter(splashAd2, "acbSplashAd");
        Logger.log("Alex.EnterAppActivitySplash", "Splash onAdDisplayed");
        EnterAppActivity.markSplashDisplayed(this.activity);
        this.displayTimeMillis = System.currentTimeMillis();
        AnalyticsEvents.logEvent("Ad_Splash_Viewed");
        AnalyticsEvents.logEvent("Splash_AdShow", "origin", "Cold");
    }
}
