/*
 * Express ads supply their view through createAdView, which loadAdView calls last, after it stores
 * the ad-chance id, the show time and the current activity name, reports the impression and counts
 * a show. trackAdLoad and handleAdClick reuse that stored id, name and show time, so their reports
 * are meaningful only after loadAdView has run. Clicks are reported only for vendor names ending
 * in "express" or "banner", and a set adListener is then called on the main thread.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;

import net.vallara.AcbAdsProvider;

public abstract class ExpressAd extends BaseAd {
    public ShowListener adListener;

    public interface ShowListener {
        void onShown();
    }

    public abstract View createAdView(Context context);

    public ExpressAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    @Override
    public boolean equalsAd(Object obj) {
        // Identity only: two distinct express ads never count as equal.
        return this == obj;
    }

    @Override
    protected void doRelease() {
        super.doRelease();
        this.adListener = null;
    }

    public final void trackAdLoad() {
        reportLoadEvents();
    }

    public final View loadAdView(Context context, String str) {
        showTime = System.currentTimeMillis();
        this.adId = str;
        AdChanceTracker.buildPlacementParams(getVendorConfig()).put("ad_chance", str);
        // The current activity name is stored before the impression goes out.
        this.sourceTag = AppState.getActivityName();
        AcbEventReporter.reportAdImpression(waterfallId, this.sourceTag, str, getVendorConfig(), strategyId);
        AdKeyRegistry.Holder.getInstance();
        getMeta();
        this.showTime = System.currentTimeMillis();
        AcbAdsProvider.countShow();
        return createAdView(context);
    }

    public final void handleAdClick() {
        // Lower-casing with a fixed English locale keeps the suffix checks independent of the
        // device language; a null vendor name would throw here.
        String lowerCase = getVendor().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(lowerCase) && (lowerCase.endsWith("express") || lowerCase.endsWith("banner"))) {
            GoldenEyeLogger.debug("AutopilotAdClick - " + lowerCase);
            HashMap<String, String> buildPlacementParams = AdChanceTracker.buildPlacementParams(getVendorConfig());
            buildPlacementParams.put("ad_chance", this.adId);
            this.clickTime = System.currentTimeMillis();
            // The ad_click event is reported with a count of 1 for each click.
            AdChanceTracker.reportRepeatedEvent("ad_click", buildPlacementParams, 1);
            AdKeyRegistry.Holder.getInstance();
            getAdClickMeta();
            AcbEventReporter.reportAdClick(waterfallId, this.adId, this.sourceTag, this.showTime, getVendorConfig(), strategyId);
            AcbAdsProvider.countClick();
            SessionEvents.notifyAdClick(buildPlacementParams, getAdMetaInfo(), this.clickTime);
            ProcessUtils.runSafely(new Runnable() {
                @Override
                public final void run() {
                    AutopilotEvents.logAdClick(AutopilotEvents.AdFormat.TYPE_BANNER, getVendor().name);
                }
            }, "Autopilot");
        }
        if (this.adListener != null) {
            ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Checked again because doRelease may clear the listener after the runnable is
                    // posted but before it runs.
                    if (ExpressAd.this.adListener != null) {
                        ExpressAd.this.adListener.onShown();
                    }
                }
            });
        }
    }

    private void reportLoadEvents() {
        try {
            AdChanceTracker.buildPlacementParams(getVendorConfig()).put("ad_chance", this.adId);
            AcbEventReporter.reportAdImpressionCallback(waterfallId, this.sourceTag, this.adId, getVendorConfig(), strategyId);
            AdKeyRegistry.Holder.getInstance();
            getMeta();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
