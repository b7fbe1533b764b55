/*
 * Listener for the backup interstitial, attached by EnterAppActivity before it posts the show.
 * Display and click only set the activity's splashDisplayed or splashClicked flag and log events.
 * Close and display failure both release the ad and then leave the splash for main, so either one
 * ends the fallback.
 */
package com.bridazo.test;

import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.ErrorResult;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.InterstitialAdWrapper;
import com.weldeza.sports.ads.Logger;

public final class InterstitialAdListener implements InterstitialAdWrapper.InterstitialAdListener {
    final EnterAppActivity activity;
    final InterstitialAdWrapper interstitialAd;

    InterstitialAdListener(EnterAppActivity enterAppActivity, InterstitialAdWrapper interstitialAdWrapper) {
        this.activity = enterAppActivity;
        this.interstitialAd = interstitialAdWrapper;
    }

    public final void onAdClicked() {
        EnterAppActivity.markSplashClicked(this.activity);
        AnalyticsEvents.logEvent("Ad_Interstitial_Clicked");
        AnalyticsEvents.logEvent("Splash_AdClick", "origin", "Cold");
    }

    public final void onAdClosed() {
        // The ad is released before the jump, while this listener still holds it; the jump then
        // finishes the activity.
        this.interstitialAd.release();
        EnterAppActivity.jumpMainFromSplash(this.activity);
        AnalyticsEvents.logEvent("Ad_Interstitial_Closed");
    }

    public final void onAdDisplayFailed(ErrorResult acbError) {
        Intrinsics.checkNotNullParameter(acbError, "acbError");
        Logger.log("Alex.EnterAppActivitySplash", "Splash Interstitial Ad Failed, message:" + acbError.getErrorMessage());
        this.interstitialAd.release();
        EnterAppActivity.jumpMainFromSplash(this.activity);
        AnalyticsEvents.logEvent("Ad_Interstitial_Failed");
    }

    public final void onAdDisplayed() {
        Logger.log("Alex.EnterAppActivitySplash", "Splash Interstitial Ad Displayed");
        EnterAppActivity.markSplashDisplayed(this.activity);
        AnalyticsEvents.logEvent("Ad_Interstitial_Viewed");
        AnalyticsEvents.logEvent("Splash_AdShow", "origin", "Cold");
    }
}
