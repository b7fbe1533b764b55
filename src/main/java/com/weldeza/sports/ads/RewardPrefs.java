/*
 * Records which numbered rewards have been received, as one boolean flag per reward id in the
 * preferences store named by prefsName. The key joins the prefix, the id and the suffix, so id 7
 * uses "PREF_KEY_REWARD_7_RECEIVED". An id that was never marked reads as false.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class RewardPrefs {
    private static String keyPrefix = "PREF_KEY_REWARD_";
    public static String prefsName = "optimizer_full_hour";
    private static String receivedSuffix = "_RECEIVED";
    public static final RewardPrefs instance = new RewardPrefs();
    private static final String targetTimeKey = "PREF_KEY_TARGET_TIME";
    public static String dailyRewardIdKey = "PREF_KEY_DAILY_REWARD_ID";

    private RewardPrefs() {
    }

    public static final boolean isRewarded(int rewardId) {
        return BasePreferences.getNamedInstance(HSApplication.getContext(), prefsName).getBooleanOr(keyPrefix + rewardId + receivedSuffix, false);
    }

    public static final void markRewarded(int rewardId) {
        BasePreferences.getNamedInstance(HSApplication.getContext(), prefsName).putBooleanNow(keyPrefix + rewardId + receivedSuffix, true);
    }
}
