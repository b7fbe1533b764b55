/*
 * Base for rewarded-video ads that turns vendor callbacks into listener calls and event reports.
 * postShow records the chance name and show time, reports the impression and then calls the
 * subclass's showInternal. The notify methods handle the shown, reward, close and click events:
 * each forwards to the optional RewardAdListener and reports using the fields set during the show.
 * doRelease drops the listener, so later notifications still report but call no listener.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.vallara.AcbAdsProvider;

/**
 * 激励视频广告
 */
public abstract class BaseRewardAd extends BaseAd {
    /**
     * Compared with the chance passed to postShow. A mismatch only logs a warning and does not
     * stop the show.
     */
    String adChanceName;

    public interface RewardAdListener {
        /**
         * 该广告引起了一次曝光。
         */
        void onShown();
        /**
         * 广告出错时回调。
         *
         * @param error 广告请求失败的错误信息
         */
        void onError(ErrorResult error);

        /**
         * 当用户点击该广告时回调
         */
        void onClick();

        /**
         * 广告被用户关闭时被调用。
         */
        void onClose();

        /**
         * 用户获得奖励后被调用。
         *
         * @param coinsRewarded 奖励对应的虚拟币数量。
         */
        void onReward(int coinsRewarded);
    }

    /**
     * May be null. Every notify method and the error path in postShow check it before calling.
     */
    public RewardAdListener callback;

    public BaseRewardAd(VendorConfig config) {
        super(config);
    }

    public final void setCallback(RewardAdListener callback) {
        this.callback = callback;
    }

    /**
     * Reporting runs inside try, so a failure here never stops notifyShown from reaching the
     * listener.
     */
    private void reportDisplay() {
        try {
            HashMap<String, String> placementParam = AdChanceTracker.buildPlacementParams(getVendorConfig());
            placementParam.put("ad_chance" ,adId);
            AcbEventReporter.reportAdImpressionCallback(waterfallId, sourceTag, adId, getVendorConfig(), strategyId);
            AdKeyRegistry.Holder.getInstance();
            getMeta();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void showInternal(Activity activity);

    /**
     * Forwards to postShow, so the show runs on the posted task.
     */
    public final void showWithChance(Activity activity, String adChanceName) {
        postShow(activity, adChanceName);
    }

    /**
     * The show runs on the task posted through AdThreads, not on the caller's thread. adId and
     * showTime are set before showInternal, so later click and reward reports carry this chance.
     * Exceptions from showInternal are caught and end with onError (code 9) on the listener, and the
     * trace is always stopped in finally.
     */
    public final void postShow(Activity activity, String adChance) {
        ThreadHub.SingletonHolder.getInstance();

        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                String str = PerformanceTraceManager.startTrace("show_reward", "vendor", getVendorConfig().adapterConfig.name);
                try {
                    setMuted(true);
                    HashMap<String, String> placementParam = AdChanceTracker.buildPlacementParams(getVendorConfig());
                    adId = adChance;
                    showTime = System.currentTimeMillis();
                    placementParam.put("ad_chance", adChance);
                    AdKeyRegistry.Holder.getInstance();
                    getMeta();
                    // The source tag is taken from the current activity at show time. It goes with
                    // this impression and with the later reward and click reports.
                    sourceTag = AppState.getActivityName();
                    AcbEventReporter.reportAdImpression(waterfallId, sourceTag, adChance, getVendorConfig(), strategyId);
                    showTime = System.currentTimeMillis();
                    AcbAdsProvider.countShow();
                    // TextUtils.equals treats two nulls as equal, so a chance that is missing on
                    // both sides raises no warning.
                    if (!TextUtils.equals(adChance, adChanceName)) {
                        AdChanceTracker.showWarning("对激励视频广告，请确保显示之前调用了 logAdCanShow(ad, \"AdChanceName\")！Ad chance ==> " + adChance);
                    }
                    showInternal(activity);
                } catch(Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(AdErrorFactory.createErrorByCode(9));
                    }
                } finally {
                    PerformanceTraceManager.stopTrace(str);
                }
            }
        });
    }

    /**
     * 释放回调
     */
    protected void doRelease() {
        super.doRelease();
        this.callback = null;
    }

    /**
     * 该广告被用户展示
     */
    public final void notifyShown() {
        reportDisplay();
        if (this.callback != null) {
            this.callback.onShown();
        }
    }

    /**
     * 用户获得奖励
     */
    public final void notifyRewarded() {
        if (this.callback != null) {
            // Coins are drawn from min up to max minus one when the two differ; for example, min
            // 10 and max 15 give 10 to 14. Equal bounds give exactly max.
            int max = getVendorConfig().rewardedCoinsMax;
            int min = getVendorConfig().rewardedCoinsMin;
            this.callback.onReward((max != min) ? (new Random().nextInt(max - min) + min) : max);
        }

        // The reward event is reported even when no listener is set.
        AdChanceTracker.reportRepeatedEvent("ad_reward", AdChanceTracker.buildPlacementParams(getVendorConfig()), 1);

        AcbEventReporter.reportAdReward(waterfallId, adId, sourceTag, showTime, getVendorConfig(), strategyId);
    }

    /**
     * 该广告被用户关闭
     */
    public final void notifyClosed() {
        if (this.callback != null) {
            this.callback.onClose();
        }

        AdChanceTracker.reportRepeatedEvent("ad_close", AdChanceTracker.buildPlacementParams(getVendorConfig()), 1);
    }    

    /**
     * 该广告被用户点击
     */
    public final void notifyClicked() {
        // The name is lower-cased with the English locale, so "Reward" also matches. The check
        // only decides whether a debug line is logged.
        String adPlacementName = getVendor().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(adPlacementName) && adPlacementName.contains("reward")) {
            GoldenEyeLogger.debug("AutopilotAdClick - " + adPlacementName);
        }

        if (this.callback != null) {
            this.callback.onClick();
        }

        ProcessUtils.runSafely(new Runnable() {
            @Override
            public final void run() {
                AutopilotEvents.logAdClick(AutopilotEvents.AdFormat.TYPE_REWARDED_VIDEO, getVendor().name);
            }
        }, "Autopilot");

        HashMap<String, String> placementParam = AdChanceTracker.buildPlacementParams(getVendorConfig());
        placementParam.put("ad_chance", adId);
        // clickTime is set before the click reports, so SessionEvents receives the same time stamp
        // that is stored on the ad.
        this.clickTime = System.currentTimeMillis();
        AdChanceTracker.reportRepeatedEvent("ad_click", placementParam, 1);
        AdKeyRegistry.Holder.getInstance();
        getAdClickMeta();
        AcbEventReporter.reportAdClick(waterfallId, adId, sourceTag, showTime, getVendorConfig(), strategyId);
        AcbAdsProvider.countClick();

        SessionEvents.notifyAdClick(placementParam, getAdMetaInfo(), this.clickTime);
    }

    /**
     * @param obj BaseRewardAd.
     * @return 两个对象是否相等。
     */
    @Override public boolean equalsAd(Object obj) {
        // Identity comparison: two BaseRewardAd instances are equal only if they are the same object.
        return this == obj;
    }
}
