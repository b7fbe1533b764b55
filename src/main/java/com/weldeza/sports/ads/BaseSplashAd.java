/*
 * Base for splash ads that drives one load attempt. loadAd checks connectivity and network type,
 * starts a timeout timer and calls the subclass's onLoad; the subclass then reports back through
 * the notify methods. The first of notifyFailed, notifyAdLoadFinished or notifyAdDisplayed sets
 * finished and cancels the timer, and later failures, including the timer's, are ignored. failed
 * blocks click and dismiss handling after an error, and the load times and adStatus feed
 * getETLVendor. createAcbSplashAd builds the concrete subclass by reflection from the vendor
 * config's adapter name.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.vallara.AcbAdsProvider;

public abstract class BaseSplashAd extends BaseAd {
    private boolean finished;
    /**
     * Set only by notifyFailed. Once it is true, click and dismiss notifications are dropped.
     */
    private boolean failed;
    protected RepeatingTimer timeoutTimer;
    /**
     * Stays "default" until notifyAdMatched sets "match" or notifyFailed stores the error.
     * getETLVendor sends it as the tag.
     */
    protected String adStatus = "default";
    /**
     * Set just before onLoad. Both this value and loadEndMillis must be nonzero for getETLVendor
     * to include the load window.
     */
    protected long loadStartMillis;
    /**
     * Set when the ad is displayed or the load fails.
     */
    protected long loadEndMillis;
    protected AdStateListener listener;
    private String adTitle;
    private String adDesc;

    public BaseSplashAd(VendorConfig config) {
        super(config);
    }

    /**
     * ad_count is added only for positive counts, and infos only when the ad has non-empty meta
     * info. For example, ("success", 1, ad) gives type, ad_count 1 and a one-item infos array.
     */
    private static JsonObject buildEventJson(String type, int count, BaseSplashAd ad) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        if (count > 0)
            jsonObject.addProperty("ad_count", count);
        if (ad != null) {
            JsonArray jsonarray = new JsonArray();
            String s = ad.getAdMetaInfo();
            if (!TextUtils.isEmpty(s))
                jsonarray.add(s);
            if (jsonarray.size() > 0)
                jsonObject.add("infos", jsonarray);
        }
        if (jsonObject.size() > 0)
            return jsonObject;
        return null;
    }

    private void postEvent(String event, Map<String, String> params, JsonObject metaJson) {
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public final void run() {
                AdKeyRegistry.Holder.getInstance();
            }
        });
    }

    /**
     * Read from adAdapter, then the lower-cased adapter name, then loadTimeOut, with 6000 passed
     * as the fallback value. The result becomes the timer delay in loadAd.
     */
    protected int getLoadTimeout() {
        return AdConfigManager.getIntConfig(6000, new String[] {"adAdapter", this.config.adapterConfig.name.toLowerCase(Locale.ENGLISH), "loadTimeOut"});
    }

    protected void doRelease() {
        super.doRelease();
        // With the listener cleared, later notify calls still report but skip listener callbacks.
        this.listener = null;
    }

    /**
     * 开始加载广告
     *
     * @param activity 上下文环境
     * @param viewGroup 广告容器
     */
    public abstract void onLoad(Activity activity, ViewGroup viewGroup);

    /**
     * @param obj BaseSplashAd.
     * @return 两个对象是否相等。
     */
    @Override public boolean equalsAd(Object obj) {
        return this == obj;
    }

    /**
     *设置广告的标题
     */
    public void setAdTitle(String title) {
        adTitle = title;
    }

    /**
     * @return 广告标题
     */
    public String getAdTitle() {
        return adTitle;
    }

    /**
     * 设置广告标签
     */
    public void setAdDesc(String desc) {
        adDesc = desc;
    }

    /**
     * @return 广告标签
     */
    public String getAdDesc() {
        return adDesc;
    }

    /**
     * 广告源信息
     */
    public Messages.Sample getETLVendor() {
        Messages.Sample.SampleBuilder aPBETLPlacement = Messages.Sample.newBuilder();
        Pair<String, String> vendorTypePair = AdapterClassResolver.splitVendorType(getVendorConfig().adapterConfig.name);
        // The first part of the split adapter name becomes the kind and the second becomes the
        // group.
        aPBETLPlacement.setKind(vendorTypePair.first)
                .setGroup(vendorTypePair.second)
                .setOrigin(getVendorConfig().joinIds())
                .setScore((double)getVendorConfig().ecpm);
        // The load window and status are added only when both times are set, that is, after a load
        // started and then ended by display or failure.
        if (this.loadStartMillis != 0L && this.loadEndMillis != 0L)
            aPBETLPlacement.setOffset(this.loadStartMillis).setLastSeen(this.loadEndMillis).setTag(this.adStatus);
        return aPBETLPlacement.build();
    }

    /**
     * 建立AcbSplashAd
     *
     * @return ！=null 是成功
     */
    public static BaseSplashAd createAcbSplashAd(VendorConfig vendorConfig) {
        // A null config returns null. A missing constructor, a failed construction, or a class
        // that is not a BaseSplashAd all land in the catch and also return null.
        if (vendorConfig == null)
            return null;
        Class<?> adClass = AdapterClassResolver.classForVendorType(vendorConfig.adapterConfig.name);
        try {
            Constructor constructor = adClass.getConstructor(new Class[] { VendorConfig.class });
            return (BaseSplashAd)constructor.newInstance(new Object[] { vendorConfig });
        } catch (Throwable t) {
            try {
                t.printStackTrace();
            } catch (Throwable ignored) {}
            return null;
        }
    }

    public void setAdChance(String adChance) {
        this.adId = adChance;
    }

    /**
     * 启动广告加载
     * @param activity 上下文环境
     * @param viewGroup 实际需要加载了容器
     * @param listener 回调监听器
     */
    public void loadAd(Activity activity, ViewGroup viewGroup, AdStateListener listener) {
        GoldenEyeLogger.info(this.config.describe() + "   loadad");
        this.listener = listener;
        ErrorResult errorResult = null;
        // The do-while(false) gives one exit: each break leaves errorResult set and falls through
        // to notifyFailed, while success returns from inside the loop.
        do {
            // No connection fails with code 12. A connection whose type the config does not allow
            // fails with code 13.
            if (!AdNetworkUtils.isNetworkConnected(AdNetworkUtils.getNetworkInfo())) {
                errorResult = AdErrorFactory.createErrorByCode(12);
                break;
            }
            NetworkInfo networkinfo = AdNetworkUtils.getNetworkInfo();
            if (networkinfo == null || !this.config.isNetworkAllowed(networkinfo.getType())) {
                errorResult = AdErrorFactory.createErrorByCode(13);
                break;
            }
            // The timer starts before onLoad, so a subclass that never reports back ends through
            // notifyFailed with code 19 after getLoadTimeout.
            this.timeoutTimer = new RepeatingTimer();
            this.timeoutTimer.start( new Runnable() {
                @Override
                public final void run() {
                    BaseSplashAd.this.notifyFailed(AdErrorFactory.createErrorByCode(19));
                }
            }, getLoadTimeout());
            try {
                Map<String, String> map = AdChanceTracker.buildPlacementParams(this.config);
                map.put("ad_type", this.config.adConfig.adType);
                postEvent("adapter_request", map, buildEventJson("start", this.config.countPerLoad, null));
                this.loadStartMillis = System.currentTimeMillis();
                onLoad(activity, viewGroup);
                // Returning here skips the notifyFailed call below. An exception from onLoad
                // becomes a code 9 failure that carries its stack trace, and notifyFailed also
                // cancels the running timer.
                return;
            } catch (Exception exception) {
                errorResult = AdErrorFactory.createError(9, "Unexpected exception " + Log.getStackTraceString(exception));
            }
        } while (false);
        notifyFailed(errorResult);
    }

    /**
     * 广告展示通知
     */
    public void notifyAdDisplayed(BaseSplashAd splashAd) {
        // The listener gets onAdLoaded on every call, even after finished is set. Only the timer
        // cancel below is guarded by finished.
        GoldenEyeLogger.info(this.config.describe() + "   AdDisplayed  ");
        this.showTime = System.currentTimeMillis();
        HashMap<String, String> placementParams = AdChanceTracker.buildPlacementParams(this.config);
        placementParams.put("ad_type", this.config.adConfig.adType);
        this.sourceTag = AppState.getActivityName();
        postEvent("ad_show_success", placementParams, getMeta());
        AcbEventReporter.reportAdImpression(this.waterfallId, this.sourceTag, this.adId, getVendorConfig(), this.strategyId);
        postEvent("adapter_success", placementParams, buildEventJson("success", 1, splashAd));
        postEvent("ad_show_success_callback", placementParams, getMeta());
        this.loadEndMillis = System.currentTimeMillis();
        this.showTime = System.currentTimeMillis();

        AcbEventReporter.reportAdImpressionCallback(this.waterfallId, this.sourceTag, this.adId, getVendorConfig(), this.strategyId);
        AcbAdsProvider.countShow();
        if (this.listener != null)
            this.listener.onAdLoaded(splashAd);
        if (this.finished)
            return;
        this.finished = true;
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
    }

    public void notifyAdMatched() {
        this.adStatus = "match";
    }

    /**
     * Marks the load as done without any report. The timer is cancelled, so no timeout failure
     * follows.
     */
    public void notifyAdLoadFinished() {
        if (this.finished)
            return;
        this.finished = true;
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
    }

    public void notifyFailed(ErrorResult errorResult) {
        // Only the first outcome is handled. A timeout that fires after a display or an earlier
        // failure is ignored here.
        if (this.finished)
            return;
        this.finished = true;
        this.failed = true;
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        GoldenEyeLogger.info(this.config.describe() + ", failed:  " + errorResult);
        Map<String, String> map = AdChanceTracker.buildPlacementParams(this.config);
        map.put("ad_type", this.config.adConfig.adType);
        // Only timeout (19) and code 90 post an adapter_failed event, typed "timeout" or
        // "3rd_sdk_failed". Other codes skip the event but still reach the listener.
        if (errorResult != null && (errorResult.errorCode == 19 || errorResult.errorCode == 90))
            postEvent("adapter_failed", map, buildEventJson((errorResult.errorCode == 19) ? "timeout" : "3rd_sdk_failed", 0, null));
        this.loadEndMillis = System.currentTimeMillis();
        // From here on errorResult must be non-null, because its code and message form the status
        // text.
        String s = errorResult.errorCode + "#" + errorResult.errorMessage;
        // The status is "code#message" cut to 50 characters; for example, a 70-character string
        // keeps only its first 50.
        this.adStatus = (s.length() > 50) ? s.substring(0, 50) : s;
        if (this.listener != null)
            this.listener.onAdError(errorResult);
    }

    /**
     * 广告点击通知
     */
    public void notifyAdClicked(BaseSplashAd splashAd) {
        // Clicks after a failure are ignored. clickTime is set before the reports so they share
        // one time stamp.
        if (this.failed)
            return;
        GoldenEyeLogger.info(this.config.describe() + "   AdClicked  ");
        HashMap<String, String> placementParams = AdChanceTracker.buildPlacementParams(this.config);
        this.clickTime = System.currentTimeMillis();
        placementParams.put("ad_type", getVendorConfig().adConfig.adType);
        postEvent("ad_click", placementParams, getAdClickMeta());
        AcbEventReporter.reportAdClick(this.waterfallId, this.adId, this.sourceTag, this.showTime, getVendorConfig(), this.strategyId);
        AcbAdsProvider.countClick();
        SessionEvents.notifyAdClick(placementParams, getAdMetaInfo(), this.clickTime);
        if (this.listener != null)
            this.listener.onAdClicked(splashAd);
    }

    /**
     * 广告关闭通知
     */
    public void notifyAdDissmissed(BaseSplashAd splashAd) {
        // Dismissals after a failure are dropped. Otherwise only the listener is told, and no
        // event is reported.
        if (this.failed)
            return;
        GoldenEyeLogger.info(this.config.describe() + "   AdDissmissed  ");
        if (this.listener != null)
            this.listener.onAdClosed(splashAd);
    }
}
