/*
 * Judges two fixed groups of reward placements, high and low frequency, as high or low value, and
 * maps app placements to a strategy name to match. For each group, initRelationship keeps view and
 * click baselines and a value flag in a preference store named per account token. After a
 * configured number of new views it compares the click rate since the baseline with a configured
 * rate and moves the baseline forward. On a change it stores the new flag between deactivating and
 * reactivating AdInitializer. suggest reads the same flag to return a one-item strategy list.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RewardRelationship extends QuerySuggestions {

    /**
     * The prefixes keep the two groups' keys apart within the same store.
     */
    private static final String REWARD_AD_LOW_FREQUENCY_PREFIX = "LOW_FREQUENCY_";

    private static final String REWARD_AD_HIGH_FREQUENCY_PREFIX = "HIGH_FREQUENCY_";

    private static final ArrayList<String> highFrequencyPlacements = new ArrayList<String>(
            Arrays.asList("RewardVideoTask", "GoldCoin", "Quiz"));

    private static final ArrayList<String> lowFrequencyPlacements = new ArrayList<String>(
            Arrays.asList("BONUS", "Achievement", "MultiReward", "WheelRewardVideo", "ChallengeGame"));

    /**
     * Adds up the lifetime reward view counts that AdRecorder keeps for each placement in the
     * group.
     */
    private static int sumViewedCount(ArrayList<String> placements) {
        int sum = 0;
        for (String placement : placements) {
            sum += AdRecorder.getRewardViewedCount(placement);
        }
        return sum;
    }

    public static void initRelationship() {
        evaluateRelationship(REWARD_AD_HIGH_FREQUENCY_PREFIX, highFrequencyPlacements);
        evaluateRelationship(REWARD_AD_LOW_FREQUENCY_PREFIX, lowFrequencyPlacements);
    }

    // Once enough reward ads were shown since the last check, rates the group as high or low value
    // by comparing its click rate with the configured standard, and switches the strategy if it changed.
    private static void evaluateRelationship(String flag, ArrayList<String> placements) {
        Context context = HSApplication.getContext();

        AccountAgency.InstanceHolder.getInstance();
        String token = AccountAgency.getToken();
        BasePreferences pref = BasePreferences.
                getNamedInstance(context, "optimizer_reward_relationship_prefix_" + token);
        final boolean isHighValue = pref.getBooleanOr(flag + "REWARD_AD_IS_HIGH_VALUE", true);
        // On the first run there is no baseline yet, so it records the current totals and returns
        // without judging the group.
        if (!pref.getBoolean(flag + "REWARD_AD_INITIAL_VIEWED_COUNT")) {
            pref.putInt(flag + "REWARD_AD_INITIAL_VIEWED_COUNT", sumViewedCount(placements));
            pref.putInt(flag + "REWARD_AD_INITIAL_CLICKED_COUNT", sumClickedCount(placements));
            Logger.debug("RewardRelationship", (REWARD_AD_HIGH_FREQUENCY_PREFIX.equals(flag) ? "高频" : "低频")
                    + " reward广告 广告位："
                    + "高价值；数据为空，初始化当前展示及点击的初始数据");
            return;
        }

        // Both thresholds have defaults when config lacks them: 20 views and 2 clicks, so the
        // default standard click rate is 2/20 = 0.1.
        final float initViewCount;
        if (REWARD_AD_HIGH_FREQUENCY_PREFIX.equals(flag)) {
            initViewCount = DefaultConfig.getFloat(20, "Application", "Modules", "ClickAdPlacement", "AdRewards", "Show");
        } else {
            initViewCount = DefaultConfig.getFloat(20, "Application", "Modules", "ClickAdPlacement", "AdReward", "Show");
        }

        final int viewedCount = sumViewedCount(placements);
        // Counts views since the baseline: a total of 57 against a baseline of 35 gives 22, which
        // meets the default of 20.
        final float hasViewedCount = viewedCount - pref.getInt(flag + "REWARD_AD_INITIAL_VIEWED_COUNT", 0);
        if (hasViewedCount < initViewCount) {
            Logger.debug("RewardRelationship", (REWARD_AD_HIGH_FREQUENCY_PREFIX.equals(flag) ? "高频" : "低频")
                    + " reward广告 广告位："
                    + (isHighValue ? "高价值；" : "低价值；")
                    + "展示间隔数不足，当前展示" + hasViewedCount + "次，标准为" + initViewCount + "次");
            return;
        }

        Logger.debug("RewardRelationship", (REWARD_AD_HIGH_FREQUENCY_PREFIX.equals(flag) ? "高频" : "低频")
                + " reward广告 广告位："
                + (isHighValue ? "高价值；" : "低价值；")
                + "展示间隔数满足条件，当前展示" + hasViewedCount + "次，标准为" + initViewCount + "次，开始判断点击率");

        final float initClickRate;
        if (REWARD_AD_HIGH_FREQUENCY_PREFIX.equals(flag)) {
            initClickRate = DefaultConfig.getFloat(2, "Application", "Modules", "ClickAdPlacement", "AdRewards", "Click");
        } else {
            initClickRate = DefaultConfig.getFloat(2, "Application", "Modules", "ClickAdPlacement", "AdReward", "Click")
            ;
        }

        final int clickedCount = sumClickedCount(placements);
        final int hasClickedCount = clickedCount - pref.getInt(flag + "REWARD_AD_INITIAL_CLICKED_COUNT", 0);

        // hasViewedCount is a float, so this is floating-point division: 3 clicks over 22 views is
        // about 0.136, at least 0.1, so the group counts as high value.
        final float clickRate = hasClickedCount / hasViewedCount;
        final boolean isHighValue1 = clickRate >= initClickRate / initViewCount;
        Logger.debug("RewardRelationship", (REWARD_AD_HIGH_FREQUENCY_PREFIX.equals(flag) ? "高频" : "低频")
                + " reward广告 广告位："
                + (isHighValue1 ? "高价值；" : "低价值；")
                + "展示间隔数满足条件，当前点击率为" + clickRate + "，标准点击率为" + initClickRate / initViewCount);

        // The baseline moves forward after every judged window, whether or not the value changes,
        // so the next window counts from here.
        pref.putInt(flag + "REWARD_AD_INITIAL_VIEWED_COUNT", viewedCount);
        pref.putInt(flag + "REWARD_AD_INITIAL_CLICKED_COUNT", clickedCount);

        // Compares against the stored flag, read again here; if they are equal there is no switch
        // and nothing else happens.
        if (isHighValue1 == pref.getBooleanOr(flag + "REWARD_AD_IS_HIGH_VALUE", true)) {
            return;
        }

        // Deactivates, stores the new flag at once, then reactivates, so anything activate reads
        // from this store sees the new value.
        AdInitializer.getInstance().deactivate(HSApplication.instance);
        pref.putBooleanNow(flag + "REWARD_AD_IS_HIGH_VALUE", isHighValue1);
        AdInitializer.getInstance().activate(HSApplication.instance);

        // The event label gives the direction of the switch, for example LowtoHigh when the group
        // became high value.
        AnalyticsEvents.logEvent(REWARD_AD_HIGH_FREQUENCY_PREFIX.equals(flag) ? "AdPlacementSwitch_AdRewards" : "AdPlacementSwitch_AdReward",
                "Standard", (isHighValue1 ? "LowtoHigh" : "HightoLow"));
    }

    private static int sumClickedCount(ArrayList<String> placements) {
        int sum = 0;
        for (String placement : placements) {
            sum += AdRecorder.getRewardClickedCount(placement);
        }
        return sum;
    }

    @Override
    public final List<String> suggest(String appPlacement) {
        List<String> list = new ArrayList<>();

        String strategyPlacement;
        // Low-frequency names map to AdReward strategies and high-frequency names to AdRewards
        // strategies; any other name gets an empty list.
        if (lowFrequencyPlacements.contains(appPlacement)) {
            strategyPlacement = isHighValue(false) ? "AdRewardHStrategy" : "AdRewardLStrategy";
        } else if (highFrequencyPlacements.contains(appPlacement)) {
            strategyPlacement = isHighValue(true) ? "AdRewardsHStrategy" : "AdRewardsLStrategy";
        } else {
            return list;
        }

        list.add(strategyPlacement);
        return list;
    }

    /**
     * true selects the high-frequency flag; a group that has never been judged counts as high
     * value by default.
     */
    private static boolean isHighValue(boolean b) {

        String flag = b ? REWARD_AD_HIGH_FREQUENCY_PREFIX : REWARD_AD_LOW_FREQUENCY_PREFIX;
        Context context = HSApplication.getContext();

        AccountAgency.InstanceHolder.getInstance();
        String token = AccountAgency.getToken();
        BasePreferences pref = BasePreferences.
                getNamedInstance(context, "optimizer_reward_relationship_prefix_" + token);
        return pref.getBooleanOr(flag + "REWARD_AD_IS_HIGH_VALUE", true);
    }
}
