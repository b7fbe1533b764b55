/*
 * Chooses the express ad strategy for a placement by tracking, per account token, whether two
 * placement groups are high or low value. initRelationship judges the multi group and the single
 * group separately. The first pass stores current view and click totals as a baseline. Later
 * passes wait until views since the baseline reach a configured threshold, then compare the click
 * rate with the configured clicks-per-shows ratio and rebaseline. When the judgement flips,
 * placements are deactivated and reactivated around storing it. getSuggestions reads the stored
 * flag to pick H or L strategy names.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ExpressAdRelationship extends SuggestionProvider {
    /**
     * The lists act as group membership: CardDouble is the multi group; ResultCard and Quiz are
     * the single group.
     */
    private static final ArrayList<String> multiPlacements = new ArrayList<String>(Arrays.asList("CardDouble"));
    private static final ArrayList<String> singlePlacements = new ArrayList<String>(Arrays.asList("ResultCard", "Quiz"));

    private static int sumViewedCount(ArrayList<String> placements) {
        int total = 0;
        for (String placement : placements) {
            total += AdRecorder.getExpressViewedCount(placement);
        }
        return total;
    }

    public static void initRelationship() {
        evaluateRelationship("WITH_MULTI_", multiPlacements);
        evaluateRelationship("WITHOUT_MULTI_", singlePlacements);
    }

    private static void evaluateRelationship(String prefix, ArrayList<String> placements) {
        Context context = HSApplication.getContext();
        // The preferences file is named by the account token, so each account keeps its own
        // baselines and value flags.
        String relationshipKey = "optimizer_express_relationship_prefix_" + AccountAgency.InstanceHolder.getInstance().getToken();
        BasePreferences store = BasePreferences.getNamedInstance(context, relationshipKey);

        // Defaults to true when nothing is stored; here it only affects log text.
        boolean isHighValue = store.getBooleanOr(prefix + "EXPRESS_AD_IS_HIGH_VALUE", true);
        // First pass for this prefix: store the current totals as the baseline and return without
        // judging.
        if (!store.getBoolean(prefix + "EXPRESS_AD_INITIAL_VIEWED_COUNT")) {
            store.putInt(prefix + "EXPRESS_AD_INITIAL_VIEWED_COUNT", sumViewedCount(placements));
            store.putInt(prefix + "EXPRESS_AD_INITIAL_CLICKED_COUNT", sumClickedCount(placements));

            String message1 = (prefix.equals("WITH_MULTI_") ? "翻倍" : "不翻倍") + " express广告 广告位："
                    + "高价值；"
                    + "数据为空，初始化当前展示及点击的初始数据";

            Logger.log("ExpressRelationship", message1);
            return;
        }

        // The show threshold comes from config, defaulting to 20, with separate keys for the multi
        // and single groups.
        float viewThreshold = prefix.equals("WITH_MULTI_")
                ? DefaultConfig.getFloat(20, "Application", "Modules", "ClickAdPlacement", "AdCardMulti", "Show")
                : DefaultConfig.getFloat(20, "Application", "Modules", "ClickAdPlacement", "AdCard", "Show");

        int viewedCount = sumViewedCount(placements);
        int initialViewed = store.getInt(prefix + "EXPRESS_AD_INITIAL_VIEWED_COUNT", 0);

        // Views since the baseline, as a float so the rate below uses float division. For example,
        // baseline 100, now 115 and threshold 20 gives 15, which returns early without
        // rebaselining, so views keep accumulating.
        float totalViewedCount = viewedCount - initialViewed;
        if (totalViewedCount < viewThreshold) {
            String messageNotEnough = (prefix.equals("WITH_MULTI_") ? "翻倍" : "不翻倍") + " express广告 广告位："
                    + (isHighValue ? "高价值；" : "低价值；")
                    + "展示间隔数不足，当前展示" + totalViewedCount + "次"
                    + "，标准为" + viewThreshold + "次";

            Logger.log("ExpressRelationship", messageNotEnough);
            return;
        }

        String messageEnough = (prefix.equals("WITH_MULTI_") ? "翻倍" : "不翻倍") + " express广告 广告位："
                + (isHighValue ? "高价值；" : "低价值；")
                + "展示间隔数满足条件，当前展示" + totalViewedCount + "次，标准为" + viewThreshold + "次"
                + "，开始判断点击率";

        Logger.log("ExpressRelationship", messageEnough);

        // The click threshold defaults to 2, giving a default target rate of 2/20 = 0.1.
        float clickThreshold = prefix.equals("WITH_MULTI_")
                ? DefaultConfig.getFloat(2, "Application", "Modules", "ClickAdPlacement", "AdCardMulti", "Click")
                : DefaultConfig.getFloat(2, "Application", "Modules", "ClickAdPlacement", "AdCard", "Click");

        int clickedCount = sumClickedCount(placements);
        int initialClicked = store.getInt(prefix + "EXPRESS_AD_INITIAL_CLICKED_COUNT", 0);

        // For example, 40 new views and 3 new clicks give 0.075, below 0.1, so the group is judged
        // low value.
        float clickRate = (clickedCount - initialClicked) / totalViewedCount;
        float thresholdRate = clickThreshold / viewThreshold;
        boolean newIsHighValue = clickRate >= thresholdRate;

        String clickRateMessage = ("WITH_MULTI_".equals(prefix) ? "翻倍" : "不翻倍") + " express广告 广告位："
                + (newIsHighValue ? "高价值；" : "低价值；")
                + "展示间隔数满足条件，当前点击率为" + clickRate
                + "，标准点击率为" + thresholdRate;

        Logger.log("ExpressRelationship", clickRateMessage);

        // Rebaselining here makes each judgement cover only the window since the previous one.
        store.putInt(prefix + "EXPRESS_AD_INITIAL_VIEWED_COUNT", viewedCount);
        store.putInt(prefix + "EXPRESS_AD_INITIAL_CLICKED_COUNT", clickedCount);

        // Acts only when the judgement differs from the stored value (default true), so an
        // unchanged result causes no re-registration and no event.
        if (newIsHighValue != store.getBooleanOr(prefix + "EXPRESS_AD_IS_HIGH_VALUE", true)) {
            // Re-registers the placements so the new value class takes effect
            AdInitializer.getInstance().deactivate(HSApplication.instance);
            store.putBooleanNow(prefix + "EXPRESS_AD_IS_HIGH_VALUE", newIsHighValue);
            AdInitializer.getInstance().activate(HSApplication.instance);
            AnalyticsEvents.logEvent(
                    "WITH_MULTI_".equals(prefix) ? "AdPlacementSwitch_AdCardMulti" : "AdPlacementSwitch_AdCard",
                    "Standard",
                    newIsHighValue ? "LowtoHigh" : "HightoLow"
            );
        }
    }


    /**
     * Reads the same key that evaluateRelationship writes; before any judgement the default true
     * selects the H strategies.
     */
    private static boolean isHighValue(boolean multi) {
        String prefix = multi ? "WITH_MULTI_" : "WITHOUT_MULTI_";
        String relationshipKey = "optimizer_express_relationship_prefix_" + AccountAgency.InstanceHolder.getInstance().getToken();
        return BasePreferences.getNamedInstance(HSApplication.getContext(), relationshipKey).getBooleanOr(prefix + "EXPRESS_AD_IS_HIGH_VALUE", true);
    }

    private static int sumClickedCount(ArrayList<String> placements) {
        int total = 0;
        for (String placement : placements) {
            total += AdRecorder.getExpressClickedCount(placement);
        }
        return total;
    }

    @Override
    public final List<String> getSuggestions(String adPlacementName) {
        // Returns an empty list for unknown placements.
        List<String> adPlacementList = new ArrayList<>();
        String adPlacement;
        // Single-group membership is checked first, so "Quiz" with a stored false maps to
        // AdCardLStrategy.
        if (singlePlacements.contains(adPlacementName)) {
            if (isHighValue(false)) {
                adPlacement = "AdCardHStrategy";
            } else {
                adPlacement = "AdCardLStrategy";
            }
        } else if (multiPlacements.contains(adPlacementName)) {
            if (isHighValue(true)) {
                adPlacement = "AdCardMultiHStrategy";
            } else {
                adPlacement = "AdCardMultiLStrategy";
            }
        } else {
            // Page placements always use AdPageStrategy regardless of value; any other name logs a
            // warning and gets the empty list.
            switch (adPlacementName) {
                case "MePage":
                case "PageChallenge":
                case "DailyNewsFeed":
                case "BytePowerReward":
                    adPlacement = "AdPageStrategy";
                    break;
                default:
                    Logger.logWarning("ExpressRelationship", adPlacementName + " can't find adPlacementList");
                    return adPlacementList;
            }
        }
        adPlacementList.add(adPlacement);
        return adPlacementList;
    }
}
