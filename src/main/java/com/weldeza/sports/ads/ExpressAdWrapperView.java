/*
 * Wraps an express ad view bound to one app placement, and loads the ad placement that
 * ExpressAdManager resolves from it. Clicks and shows are forwarded to an ExpressAdListener, and
 * analytics events are logged under both an app-placement key and an ad-placement key.
 * hasRecordedView starts false and switchAd clears it, so only the first onAdShown since
 * construction or the last switch counts as a view, while every show counts as a switch. The typed
 * listener setter installs an internal adapter on the superclass. In debug builds the raw-listener
 * overload throws, so callers must go through the typed setter.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.util.AndroidRuntimeException;

import com.tormerio.app.framework.HSApplication;

import java.math.BigDecimal;

public final class ExpressAdWrapperView extends ExpressAdView {
    private ExpressAdListener expressListener;
    /**
     * Gates the AdViewed events and AdRecorder.recordExpressViewed to once per switch; onAdShown
     * sets it and switchAd clears it.
     */
    private boolean hasRecordedView;
    private String appPlacement;
    private String adPlacement;

    public ExpressAdWrapperView(Context context, String appPlacement) {
        // The field below is filled from a second call with the same argument, because a
        // constructor cannot assign fields before super(...) runs.
        super(context,ExpressAdManager.getAdPlacementToFetchLoad(appPlacement), "");
        this.appPlacement = appPlacement;
        this.adPlacement = ExpressAdManager.getAdPlacementToFetchLoad(appPlacement);
    }

    @Override
    public void switchAd() {
        // Cleared before switching so the next onAdShown logs a view again.
        hasRecordedView = false;
        super.switchAd();
    }

    @Override
    public void setAutoSwitchAd(int interval) {
        super.setAutoSwitchAd(interval);
    }

    public void setExpressAdViewListener(final ExpressAdListener listener) {
        expressListener = listener;

        Logger.debug("ExpressAdWrapper", "AcbExpressAdWrapperView setExpressAdViewListener() appPlacement "+appPlacement+" adPlacement "+adPlacement);

        // The adapter captures the listener parameter, so changing listeners means calling this
        // method again; with a null listener the analytics events are still logged.
        super.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdClicked(ExpressAdView acbExpressAdView) {
                if (listener != null) {
                    listener.onAdClicked();
                }

                Logger.debug("ExpressAdWrapper", "AcbExpressAdWrapperView setExpressAdViewListener() onAdClicked() acbExpressAdView :"+acbExpressAdView);
                UmengEventLogger.logEventWithParams("IA_APP_"+appPlacement+"_ExpressAd", "AdClicked", adPlacement);
                UmengEventLogger.logEventWithParams("IA_AD_"+adPlacement+"_ExpressAd", "AdClicked", appPlacement);
                AdRecorder.recordExpressClicked(appPlacement);
            }

            @Override
            public void onAdShown(ExpressAdView acbExpressAdView) {
                if (listener != null) {
                    listener.onAdShown();
                }

                if (RewardListenerHolder.listener != null) {
                    // CPM is a price per thousand impressions, so it is divided by 1000 and
                    // rounded half-up to 5 decimals; for example a CPM of 2.5 gives 0.0025.
                    double media_ad_revenue = new BigDecimal(acbExpressAdView.getAdDisplayedCpmInfo() / 1000.0f).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
                    double ad_revenue = new BigDecimal(acbExpressAdView.getAdDisplayedEcpm() / 1000.0f).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // The first argument comes from getAdDisplayedCpmInfo and the second from
                    // getAdDisplayedEcpm; both are converted the same way.
                    RewardListenerHolder.listener.onChanged(media_ad_revenue, ad_revenue);
                }
                Logger.info("cpminfo_express_ad", "appPlacement = " + appPlacement + "; ecpm/1000 = " + new BigDecimal(acbExpressAdView.getAdDisplayedCpmInfo() / 1000.0f).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());

                Logger.debug("ExpressAdWrapper", "AcbExpressAdWrapperView setExpressAdViewListener() onAdShown() acbExpressAdView "+acbExpressAdView);
                // 每次 switchAd 之后只统计一次展示
                if (!hasRecordedView) {
                    UmengEventLogger.logEventWithParams("IA_APP_"+appPlacement+"_ExpressAd", "AdViewed", adPlacement);
                    UmengEventLogger.logEventWithParams("IA_AD_"+adPlacement+"_ExpressAd", "AdViewed", appPlacement);
                    hasRecordedView = true;
                    AdRecorder.recordExpressViewed(appPlacement);
                    // These two app placements also get a fixed-name view event, under the same
                    // once-per-switch gate.
                    if (("SmartLocker").equals(appPlacement)) {
                        UmengEventLogger.logEvent("SmartLocker_ExpressAd_Cable_AdViewed");
                    } else if (("DonePageExpress").equals(appPlacement)) {
                        UmengEventLogger.logEvent("DonePageExpress_ExpressAd_BoostDoneExpress_AdViewed");
                    }
                }

                // Logged on every show, so with auto-switching AdSwitched counts grow while
                // AdViewed counts once per switch.
                UmengEventLogger.logEventWithParams("IA_APP_"+appPlacement+"_ExpressAd", "AdSwitched", adPlacement);
                UmengEventLogger.logEventWithParams("IA_AD_"+adPlacement+"_ExpressAd", "AdSwitched", appPlacement);

                // Only debug builds check this; a show for a placement that ExpressAdManager does
                // not report active crashes at once, and release builds skip the check.
                if (HSApplication.isDebugging) {
                    if (!ExpressAdManager.isAdPlacementActive(appPlacement)) {
                        throw new RuntimeException("You forget to record chance for placement "+appPlacement);
                    }
                }
            }
        });
    }

    @Override
    public void setExpressAdViewListener(ExpressAdView.ExpressAdViewListener listener) {
        if (HSApplication.isDebugging) {
            throw new AndroidRuntimeException("Should use AcbExpressAdWrapperView.AcbExpressAdWrapperViewListener() instead.");
        } else {
            super.setExpressAdViewListener(listener);
        }
    }

    public interface ExpressAdListener {
        /**
         * 用户点击
         */
        void onAdClicked();

        /**
         * 广告展示
         */
        void onAdShown();
    }
}
