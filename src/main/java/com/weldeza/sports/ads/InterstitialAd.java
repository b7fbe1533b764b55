/*
 * Interstitial ads are shown through showAd, which hands its work to the main thread, times the
 * show with a performance trace and mutes the ad. For vendor names ending in "interstitial" or
 * "banner", it also stores the ad-chance id, show time and activity name and reports the
 * impression before calling the subclass's showInternal. That stored id, name and show time feed
 * the later reports from display and handleClick. Callbacks go through the optional listener:
 * display, handleClick, handleClose and notifyLoadFailed each call it when set, and doRelease
 * clears it.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.vallara.AcbAdsProvider;

public abstract class InterstitialAd extends BaseAd {
    public InterstitialCallback listener;

    @Override
    public boolean equalsAd(Object obj) {
        return this == obj;
    }

    public interface InterstitialCallback {
        void onClicked();

        void onClosed();

        void onFailed(ErrorResult errorResult);

        void onShown();
    }

    public InterstitialAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    @Override
    protected void doRelease() {
        super.doRelease();
        this.listener = null;
    }

    public final void notifyShown() {
        // Reading the field once into a local keeps the null check and the call on the same
        // reference; every listener method in this class uses the same pattern.
        InterstitialCallback interstitialCallback = this.listener;
        if (interstitialCallback != null) {
            interstitialCallback.onShown();
        }
    }

    /**
     * The listener hears every click, but the reporting below runs only for vendor names ending in
     * "interstitial" or "banner".
     */
    public final void handleClick() {
        InterstitialCallback interstitialCallback = this.listener;
        if (interstitialCallback != null) {
            interstitialCallback.onClicked();
        }
        String lowerCase = getVendor().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(lowerCase) && (lowerCase.endsWith("interstitial") || lowerCase.endsWith("banner"))) {
            GoldenEyeLogger.debug("AutopilotAdClick - " + lowerCase);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(getVendorConfig().placement, "");
            // The lib_3 event is logged twice: first with the placement as a key mapped to an
            // empty string, then with no parameters.
            AnalyticsLogger.logEventToAppsFlyer("lib_3", hashMap);
            AnalyticsLogger.logEventToAppsFlyer("lib_3", null);
            HashMap<String, String> buildPlacementParams = AdChanceTracker.buildPlacementParams(getVendorConfig());
            buildPlacementParams.put("ad_chance", this.adId);
            this.clickTime = System.currentTimeMillis();
            AdKeyRegistry.Holder.getInstance();
            getAdClickMeta();
            AcbEventReporter.reportAdClick(waterfallId, this.adId, this.sourceTag, this.showTime, getVendorConfig(), strategyId);
            AcbAdsProvider.countClick();
            SessionEvents.notifyAdClick(buildPlacementParams, getAdMetaInfo(), this.clickTime);
            ProcessUtils.runSafely(new Runnable() {
                @Override
                public final void run() {
                    AutopilotEvents.logAdClick(AutopilotEvents.AdFormat.TYPE_INTERSTITIAL, getVendor().name);
                }
            }, "Autopilot");
        }
    }

    /**
     * Reports the impression callback using the id and activity name stored by showAd; any failure
     * is printed and dropped.
     */
    private void trackInterstitialLoad() {
        try {
            String lowerCase = getVendor().name.toLowerCase(Locale.ENGLISH);
            if (!TextUtils.isEmpty(lowerCase) && (lowerCase.endsWith("interstitial") || lowerCase.endsWith("banner"))) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put(getVendorConfig().placement, "");
                AdChanceTracker.buildPlacementParams(getVendorConfig()).put("ad_chance", this.adId);
                AcbEventReporter.reportAdImpressionCallback(waterfallId, this.sourceTag, this.adId, getVendorConfig(), strategyId);
                AdKeyRegistry.Holder.getInstance();
                getMeta();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id stored by the last showAd that ran for a matching vendor, or whatever adId
     * held before that.
     */
    public final String getAdChance() {
        return this.adId;
    }

    /**
     * The load is reported before the listener is told that the ad was shown.
     */
    public final void display() {
        trackInterstitialLoad();
        notifyShown();
    }

    /**
     * Reuses the currently stored adId as the ad-chance id.
     */
    public void showAd(final Activity activity) {
        showAd(activity, this.adId);
    }

    public final void showAd(final Activity activity, final String str) {
        ThreadHub.SingletonHolder.getInstance();
        ThreadHub.runOnMain(new Runnable() {
            @Override
            public final void run() {
                // The trace is tagged with the adapter config name and stopped in the finally
                // block, so it ends even when showing fails; any exception from reporting or from
                // showInternal is dropped without a log or an onFailed call.
                String startTrace = PerformanceTraceManager.startTrace("show_interstitial", "vendor", getVendorConfig().adapterConfig.name);
                try {
                    setMuted(true);
                    String lowerCase = getVendor().name.toLowerCase(Locale.ENGLISH);
                    if (!TextUtils.isEmpty(lowerCase) && (lowerCase.endsWith("interstitial") || lowerCase.endsWith("banner"))) {
                        showTime = System.currentTimeMillis();
                        adId = str;
                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put(getVendorConfig().placement, "");
                        AdChanceTracker.buildPlacementParams(getVendorConfig()).put("ad_chance", str);
                        InterstitialAd.this.sourceTag = AppState.getActivityName();
                        AcbEventReporter.reportAdImpression(waterfallId, sourceTag, str, getVendorConfig(), strategyId);
                        AdKeyRegistry.Holder.getInstance();
                        getMeta();
                        InterstitialAd.this.showTime = System.currentTimeMillis();
                        AcbAdsProvider.countShow();
                    }
                    // showInternal runs for every vendor name; only the reporting above depends on
                    // the name suffix.
                    showInternal(activity);
                } catch (Exception ignored) {
                } finally {
                    PerformanceTraceManager.stopTrace(startTrace);
                }
            }
        });
    }

    /**
     * The show-failed report goes out whether or not a listener is set.
     */
    protected final void notifyLoadFailed(ErrorResult errorResult) {
        InterstitialCallback interstitialCallback = this.listener;
        if (interstitialCallback != null) {
            interstitialCallback.onFailed(errorResult);
        }
        AdChanceTracker.reportAdShowFailed(getVendorConfig());
    }

    public final void handleClose() {
        InterstitialCallback interstitialCallback = this.listener;
        if (interstitialCallback != null) {
            interstitialCallback.onClosed();
        }
        // Close is reported with a count of 1 for every vendor, unlike click reporting, which
        // checks the vendor name.
        AdChanceTracker.reportRepeatedEvent("ad_close", AdChanceTracker.buildPlacementParams(getVendorConfig()), 1);
    }

    public abstract void showInternal(Activity activity);
}
