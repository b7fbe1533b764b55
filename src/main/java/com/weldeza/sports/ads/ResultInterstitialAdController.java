/*
 * Shows a result-page interstitial ad over an activity and keeps show and close counts and
 * timestamps in a named preferences store. showInterstitial records an ad chance and starts a
 * preload, then takes the first ad fetched for the placement prefix. It attaches a listener that
 * runs the caller's onShown or onFailed callbacks, logs analytics events, and releases the ad once
 * it closes or fails. The static accessors give the record and finish runnables access to this
 * controller's preferences, its activity and the key names.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;

import java.util.List;

public final class ResultInterstitialAdController {

    public final HSAppCompatActivity activity;
    public final BasePreferences prefs;
    public boolean closed;
    /**
     * Holds the ad from the latest non-empty fetch. Each such call overwrites it, and the listener
     * callbacks release whatever ad this field holds when they fire.
     */
    private InterstitialAdWrapper interstitialAd;
    /**
     * Name of the preferences store the constructor opens, where the show and close keys below are
     * kept.
     */
    private static String prefName = "optimizer_result_interstitial_ad_controller";
    public static String lastShowTimeKey = "PREF_KEY_LAST_TIME_AD_SHOW_ON_RESULT_SHOW";
    public static String todayShowCountKey = "PREF_KEY_TODAY_AD_SHOW_COUNT_ON_RESULT_SHOW";
    public static String lastCloseTimeKey = "PREF_KEY_LAST_TIME_AD_SHOW_ON_RESULT_CLOSE";
    public static String todayCloseCountKey = "PREF_KEY_TODAY_AD_SHOW_COUNT_ON_RESULT_CLOSE";
    public static String TAG = "ResultInterstitialAdController";
    public static String ACTION_CLOSE = "Close";
    private static String ACTION_CLICK = "Click";
    static class Companion{}
    // Values of the interstitial_ad_combo setting: no result-page ad, one on show only, on close only.
    public static final int COMBO_DISABLED = 0;
    public static final int COMBO_SHOW_ONLY = 1;
    public static final int COMBO_CLOSE_ONLY = 2;
    public static int CHANCE_ON_CLOSE = 1;
    public static int CHANCE_ON_SHOW = 3;
    /**
     * Computed once at class load as 1 + 3 = 4. Because the fields are not final, later
     * reassigning either chance does not change it.
     */
    public static int MAX_CHANCE = CHANCE_ON_CLOSE + CHANCE_ON_SHOW;

    public ResultInterstitialAdController(HSAppCompatActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        // Opened with the application context, not the activity.
        this.prefs = BasePreferences.getNamedInstance(HSApplication.getContext(), prefName);
    }

    public static String getTodayShowCountKey() {
        return todayShowCountKey;
    }

    /**
     * Static so the runnables can set the flag without a direct field reference.
     */
    public static void markClosed(ResultInterstitialAdController controller) {
        controller.closed = true;
    }

    // Result types for which an interstitial may be shown
    public static boolean isSupportedType(int type) {
        // Every other value returns false, for example 103 or any negative number.
        switch (type) {
            case 100:
            case 101:
            case 102:
            case 104:
                return true;
            default:
                return false;
        }
    }

    public static BasePreferences getPrefs(ResultInterstitialAdController controller) {
        return controller.prefs;
    }

    public static String getLastShowTimeKey() {
        return lastShowTimeKey;
    }

    public static String getTag() {
        return TAG;
    }

    public static HSAppCompatActivity getActivity(ResultInterstitialAdController controller) {
        return controller.activity;
    }

    public static String getTodayCloseCountKey() {
        return todayCloseCountKey;
    }

    public static InterstitialAdWrapper getInterstitialAd(ResultInterstitialAdController controller) {
        return controller.interstitialAd;
    }

    public static String getLastCloseTimeKey() {
        return lastCloseTimeKey;
    }

    /**
     * onShown and onFailed may each be null. entrance is sent as the Entrance parameter on the
     * chance, viewed, clicked and closed events.
     */
    public void showInterstitial(String placementNamePrefix, Runnable onShown, Runnable onFailed, String entrance) {
        AnalyticsEvents.logEvent("Ad_Interstitial_Chance","Entrance",entrance);
        // The chance is recorded and the preload started before fetching, so both happen even when
        // no ad is ready.
        InterstitialAdManagerWrapper.recordChance(placementNamePrefix);
        InterstitialAdManagerWrapper.preload(placementNamePrefix);

        // Only the first element of the fetched list is used. An empty list takes the failure
        // branch and never creates a listener.
        List<InterstitialAdWrapper> zList = InterstitialAdManagerWrapper.fetchOne(placementNamePrefix);
        if(!zList.isEmpty()){
            interstitialAd =  zList.get(0);
            InterstitialAdWrapper.InterstitialAdListener listener = new InterstitialAdWrapper.InterstitialAdListener() {
                @Override
                public void onAdDisplayed() {
                    if (onShown != null) {
                        // onShown runs before the log and analytics calls, so if it throws,
                        // neither is recorded.
                        onShown.run();
                    }
                    Logger.log(TAG, "Interstitial Ad Displayed");
                    AnalyticsEvents.logEvent("Ad_Interstitial_Viewed","Entrance",entrance);
                }

                @Override
                public void onAdDisplayFailed(ErrorResult acbError) {
                   // Throws on a null error before onFailed runs.
                   Intrinsics.checkParameterIsNotNull(acbError, "acbError");
                    if (onFailed != null) {
                        onFailed.run();
                    }
                    Logger.log(TAG, "Interstitial Ad Failed, message:" + acbError.getErrorMessage());
                    if (interstitialAd != null) {
                      // The ad is released after a failed display, just as it is after a close.
                      interstitialAd.release();
                    }
                    AnalyticsEvents.logEvent("Ad_Interstitial_Failed");
                }

                @Override
                public void onAdClicked() {
                    AnalyticsEvents.logEvent("Ad_Interstitial_Clicked","Entrance",entrance);
                }

                @Override
                public void onAdClosed() {
                    if (interstitialAd != null) {
                        // Released before the Closed event is logged.
                        interstitialAd.release();
                    }
                    AnalyticsEvents.logEvent("Ad_Interstitial_Closed","Entrance",entrance);
                }
            };
            // The listener is set before show is called, so callbacks fired during the show reach
            // it.
            if (interstitialAd != null) {
                interstitialAd.setInterstitialAdListener((InterstitialAdWrapper.InterstitialAdListener) listener);
            }
            if (interstitialAd != null) {
                interstitialAd.show((Activity) this.activity);
            }
        }else {
            // An empty fetch runs onFailed right away, inside this call. It logs the same failure
            // event as a display failure, but without the Entrance parameter.
            if (onFailed != null) {
                onFailed.run();
            }
            AnalyticsEvents.logEvent("Ad_Interstitial_Failed");
            Logger.log(TAG, "Interstitial Ad Failed, List.isEmpty ");
        }
    }

    public static void showInterstitialFromClick(ResultInterstitialAdController resultInterstitialAdController, String str, Runnable run){
        // Uses ACTION_CLICK as the entrance and run as onShown, with no failure callback, so
        // nothing runs when no ad is available.
        resultInterstitialAdController.showInterstitial(str, run, null,ACTION_CLICK);
    }
}
