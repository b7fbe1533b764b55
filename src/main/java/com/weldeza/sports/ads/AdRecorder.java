/*
 * Keeps persistent ad view and click counters in one named preference store. Each record method
 * reads a counter with a default of 0 and writes it back plus one. The placement methods bump both
 * a per-type total and a per-placement counter whose key ends with the placement name, while
 * splash has totals only. The get methods read those per-placement keys, so a name never recorded
 * yields 0.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class AdRecorder {

    /**
     * Created when the class is first loaded, so the application context must already be available
     * by then; every counter lives in this one store.
     */
    private static final BasePreferences recorder
            = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_ad_recorder");

    /**
     * Reads the same key that recordExpressClicked writes; the key is the prefix plus the
     * placement name, so a null name maps to a key ending in "null".
     */
    public static int getExpressClickedCount(String adPlacement) {
        return recorder.getIntOr("PREF_KEY_EXPRESS_AD_CLICKED_COUNT_ON_" + adPlacement, 0);
    }

    public static int getExpressViewedCount(String adPlacement) {
        return recorder.getIntOr("PREF_KEY_EXPRESS_AD_VIEWED_COUNT_ON_" + adPlacement, 0);
    }

    public static int getRewardClickedCount(String adPlacement) {
        return recorder.getIntOr("PREF_KEY_REWARD_AD_CLICKED_COUNT_ON_" + adPlacement, 0);
    }

    /**
     * Splash ads take no placement, so only the total counter moves.
     */
    public static void recordSplashViewed() {
        int count = recorder.getIntOr("PREF_KEY_SPLASH_AD_TOTAL_VIEWED_COUNT", 0);
        recorder.persistInt("PREF_KEY_SPLASH_AD_TOTAL_VIEWED_COUNT", count + 1);
    }

    /**
     * Two separate read-then-write pairs: the total and the per-placement count each grow by one,
     * for example from 3 and 1 to 4 and 2.
     */
    public static void recordExpressViewed(String adPlacement) {
        int count = recorder.getIntOr("PREF_KEY_EXPRESS_AD_TOTAL_VIEWED_COUNT", 0);
        recorder.persistInt("PREF_KEY_EXPRESS_AD_TOTAL_VIEWED_COUNT", count + 1);

        int count1 = recorder.getIntOr("PREF_KEY_EXPRESS_AD_VIEWED_COUNT_ON_" + adPlacement, 0);
        recorder.persistInt("PREF_KEY_EXPRESS_AD_VIEWED_COUNT_ON_" + adPlacement, count1 + 1);
    }

    public static void recordSplashClicked() {
        int count = recorder.getIntOr("PREF_KEY_SPLASH_AD_TOTAL_CLICKED_COUNT", 0);
        recorder.persistInt("PREF_KEY_SPLASH_AD_TOTAL_CLICKED_COUNT", count + 1);
    }

    public static void recordExpressClicked(String adPlacement) {
        int count = recorder.getIntOr("PREF_KEY_EXPRESS_AD_TOTAL_CLICKED_COUNT", 0);
        recorder.persistInt("PREF_KEY_EXPRESS_AD_TOTAL_CLICKED_COUNT", count + 1);

        int count1 = recorder.getIntOr("PREF_KEY_EXPRESS_AD_CLICKED_COUNT_ON_" + adPlacement, 0);
        recorder.persistInt("PREF_KEY_EXPRESS_AD_CLICKED_COUNT_ON_" + adPlacement, count1 + 1);
    }

    public static void recordRewardViewed(String adPlacement) {
        int count = recorder.getIntOr("PREF_KEY_REWARD_AD_TOTAL_VIEWED_COUNT", 0);
        recorder.persistInt("PREF_KEY_REWARD_AD_TOTAL_VIEWED_COUNT", count + 1);

        int count1 = recorder.getIntOr("PREF_KEY_REWARD_AD_VIEWED_COUNT_ON_" + adPlacement, 0);
        recorder.persistInt("PREF_KEY_REWARD_AD_VIEWED_COUNT_ON_" + adPlacement, count1 + 1);
    }

    /**
     * RewardRelationship sums this over a group of placements to measure how many reward ads were
     * shown.
     */
    public static int getRewardViewedCount(String adPlacement) {
        return recorder.getIntOr("PREF_KEY_REWARD_AD_VIEWED_COUNT_ON_" + adPlacement, 0);
    }

    /**
     * Same two-counter pattern as the express and reward recorders, under interstitial keys.
     */
    public static void recordInterstitialViewed(String adPlacement) {
        int count = recorder.getIntOr("PREF_KEY_INTERSTITIAL_AD_TOTAL_VIEWED_COUNT", 0);
        recorder.persistInt("PREF_KEY_INTERSTITIAL_AD_TOTAL_VIEWED_COUNT", count + 1);

        int count1 = recorder.getIntOr("PREF_KEY_INTERSTITIAL_AD_VIEWED_COUNT_ON_" + adPlacement, 0);
        recorder.persistInt("PREF_KEY_INTERSTITIAL_AD_VIEWED_COUNT_ON_" + adPlacement, count1 + 1);
    }

    /**
     * The per-placement key written here is the one getRewardClickedCount reads.
     */
    public static void recordRewardClicked(String adPlacement) {
        int count = recorder.getIntOr("PREF_KEY_REWARD_AD_TOTAL_CLICKED_COUNT", 0);
        recorder.persistInt("PREF_KEY_REWARD_AD_TOTAL_CLICKED_COUNT", count + 1);

        int count1 = recorder.getIntOr("PREF_KEY_REWARD_AD_CLICKED_COUNT_ON_" + adPlacement, 0);
        recorder.persistInt("PREF_KEY_REWARD_AD_CLICKED_COUNT_ON_" + adPlacement, count1 + 1);
    }

    public static void recordInterstitialClicked(String adPlacement) {
        int count = recorder.getIntOr("PREF_KEY_INTERSTITIAL_AD_TOTAL_CLICKED_COUNT", 0);
        recorder.persistInt("PREF_KEY_INTERSTITIAL_AD_TOTAL_CLICKED_COUNT", count + 1);

        int count1 = recorder.getIntOr("PREF_KEY_INTERSTITIAL_AD_CLICKED_COUNT_ON_" + adPlacement, 0);
        recorder.persistInt("PREF_KEY_INTERSTITIAL_AD_CLICKED_COUNT_ON_" + adPlacement, count1 + 1);
    }
}
