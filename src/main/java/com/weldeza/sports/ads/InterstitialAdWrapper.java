/*
 * Holds one fetched interstitial: either a local InterstitialAd or a remote
 * AcbInterstitialAdProxy, depending on which constructor ran, tagged with the app and ad placement
 * it came from. Every method checks both fields and acts on whichever is set.
 * setInterstitialAdListener installs callbacks that log analytics and forward to the caller's
 * listener. For a proxy it is also what registers the remote listener, so it belongs before show.
 * release tears down whichever ad is held, and afterwards show reports failure instead of showing
 * a proxy.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.os.RemoteException;

import java.math.BigDecimal;

public final class InterstitialAdWrapper {
    String appPlacement;
    String adPlacement;
    InterstitialAd ad;
    /**
     * Null when the wrapper was built from a local ad; ad is null when it was built from a proxy.
     */
    private AcbInterstitialAdProxy proxy;
    /**
     * Only the local-ad path uses this flag, so AdRecorder.recordInterstitialViewed runs at most
     * once per wrapper even if onShown fires again.
     */
    boolean impressionRecorded = false;

    public InterstitialAdWrapper(String appPlacement, String adPlacement, AcbInterstitialAdProxy proxy) {
        this.proxy = proxy;
        this.appPlacement = appPlacement;
        this.adPlacement = adPlacement;
    }

    public InterstitialAdWrapper(String appPlacement, String adPlacement, InterstitialAd ad) {
        this.ad = ad;
        this.appPlacement = appPlacement;
        this.adPlacement = adPlacement;
    }

    /**
     * Marks the proxy released and detaches both listeners before releasing the remote ad, so
     * later show and setInterstitialAdListener calls see the flag. A RemoteException is printed
     * and skipped, and the flag and the null listener stay set.
     */
    public void release() {
        if (ad != null) {
            ad.release();
            Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper release() appPlacement "+appPlacement+" adPlacement "+adPlacement);
        }
        if (proxy != null) {
            try {
                proxy.isDestroyed = true;
                proxy.listener = null;
                proxy.remoteAd.setListener(null);
                proxy.remoteAd.destroy();
                Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper release() proxy appPlacement "+appPlacement+" adPlacement "+adPlacement);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void show(Activity activity) {
        if (ad != null) {
            ad.showAd(activity,"");
            Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper show() appPlacement "+appPlacement+" adPlacement "+adPlacement);

            // Logged after showAd returns, whatever the outcome; display success or failure is
            // logged later by the callbacks.
            UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd_ShowStatus", "PendingToShow", adPlacement, "Vendor", ad.getVendor().name);
        }
        if (proxy != null) {
            // 代理已释放时直接回调展示失败
            if (proxy.isDestroyed) {
                // A released proxy is never shown. The caller hears a failure with code 0 only if
                // proxy.listener is still set.
                if (proxy.listener != null) {
                    proxy.listener.onFailed(new ErrorResult(0, "AcbInterstitialAdProxy hasReleased"));
                }
            } else {
                proxy.remoteAd.show();
            }
            // This log line and the ProxyPendingToShow event below are written even when the proxy
            // was released and nothing was shown.
            Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper show() proxy appPlacement "+appPlacement+" adPlacement "+adPlacement);

            String adSource = "unknown";
            try {
                // getAdId is a remote call; on RemoteException the vendor is logged as "unknown".
                adSource = proxy.getAdId();
            } catch (RemoteException ignored) {}
            UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd_ShowStatus", "ProxyPendingToShow", adPlacement, "Vendor", adSource);
        }
    }

    /**
     * 原来 ad 的回调 acb 中各个 AdSource 的回调
     * proxy 的回调 acb 中 proxy 侧的回调
     *
     */
    public void setInterstitialAdListener(final InterstitialAdListener listener) {
        Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper setInterstitialAdListener() listener "+listener);

        if (ad != null) {
            // The vendor name is read once here and reused by every callback below.
            final String adSource = ad.getVendor().name;
            // Replaces any earlier callback on the ad. The listener argument must be non-null,
            // because the callbacks call it without a check.
            ad.listener = new InterstitialAd.InterstitialCallback() {
                @Override
                public void onShown() {
                    listener.onAdDisplayed();

                    Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper setInterstitialAdListener() onAdDisplayed() appPlacement "+appPlacement+" adPlacement "+adPlacement);

                    UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AdViewed", adPlacement, "Vendor", adSource);
                    UmengEventLogger.logEventWithParams("IA_AD_" + adPlacement + "_InterstitialAd", "AdViewed", appPlacement, "Vendor", adSource);
                    UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd_ShowStatus", "DisplaySucceed", adPlacement, "Vendor", adSource);

                    if (!impressionRecorded) {
                        AdRecorder.recordInterstitialViewed(appPlacement);
                        impressionRecorded = true;
                    }
                    /**
                     * 统计每次真正拉到的广告的 cpm 值
                     * 广告上报AD REVENUE
                     */
                    if (RewardListenerHolder.listener != null) {
                        // Uses the same per-thousand conversion as the express path; for example,
                        // a CPM info of 4 gives 0.004.
                        double media_ad_revenue = new BigDecimal(ad.getCpmInfo() / 1000.0f).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
                        double ad_revenue = new BigDecimal(ad.getEcpm() / 1000.0f).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
                        RewardListenerHolder.listener.onChanged(media_ad_revenue, ad_revenue);
                    }
                    Logger.info("cpminfo_interstitial_ad", "appPlacement = " + appPlacement + "; ecpm/1000 = " + new BigDecimal(ad.getCpmInfo() / 1000.0f).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
                }

                @Override
                public void onFailed(ErrorResult acbError) {
                    listener.onAdDisplayFailed(acbError);

                    Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper setInterstitialAdListener() onAdDisplayFailed() appPlacement "+appPlacement+" adPlacement "+adPlacement+" acbError "+acbError);

                    UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd_ShowStatus", "DisplayFailed", adPlacement, "Vendor", adSource);
                }

                @Override
                public void onClicked() {
                    listener.onAdClicked();

                    Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper setInterstitialAdListener() onAdClicked() appPlacement "+appPlacement+" adPlacement "+adPlacement);

                    UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AdClicked", adPlacement);
                    UmengEventLogger.logEventWithParams("IA_AD_" + adPlacement + "_InterstitialAd", "AdClicked", appPlacement);

                    AdRecorder.recordInterstitialClicked(appPlacement);
                }

                @Override
                public void onClosed() {
                    listener.onAdClosed();

                    Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper setInterstitialAdListener() onAdClosed() appPlacement "+appPlacement+" adPlacement "+adPlacement);
                }
            };
        }
        if (proxy != null) {
            String adSource_ = "unkonwn";
            try {
                // Resolved once at setup, so the callbacks make no further remote calls for the
                // vendor label.
                adSource_ = proxy.getAdId();
            } catch (RemoteException ignored) {}
            final String adSource = adSource_;
            // The proxy callbacks log the same view and click events as the local path but use the
            // Proxy status names. They skip AdRecorder and revenue reporting.
            InterstitialAd.InterstitialCallback proxyCallback = new InterstitialAd.InterstitialCallback() {
                @Override
                public void onShown() {
                    listener.onAdDisplayed();

                    Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper setInterstitialAdListener() onAdDisplayed() proxy appPlacement "+appPlacement+" adPlacement "+adPlacement);

                    UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AdViewed", adPlacement, "Vendor", adSource);
                    UmengEventLogger.logEventWithParams("IA_AD_" + adPlacement + "_InterstitialAd", "AdViewed", appPlacement, "Vendor", adSource);
                    UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd_ShowStatus", "ProxyDisplaySucceed", adPlacement, "Vendor", adSource);
                }

                @Override
                public void onFailed(ErrorResult acbError) {
                    listener.onAdDisplayFailed(acbError);

                    Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper setInterstitialAdListener() proxy onAdDisplayFailed() appPlacement "+appPlacement+" adPlacement "+adPlacement+" acbError "+acbError);

                    UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd_ShowStatus", "ProxyDisplayFailed", adPlacement, "Vendor", adSource);
                }

                @Override
                public void onClicked() {
                    listener.onAdClicked();

                    Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper setInterstitialAdListener() proxy onAdClicked() appPlacement "+appPlacement+" adPlacement "+adPlacement);

                    UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AdClicked", adPlacement);
                    UmengEventLogger.logEventWithParams("IA_AD_" + adPlacement + "_InterstitialAd", "AdClicked", appPlacement);
                }

                @Override
                public void onClosed() {
                    listener.onAdClosed();

                    Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdWrapper setInterstitialAdListener() proxyonAdClosed() appPlacement "+appPlacement+" adPlacement "+adPlacement);
                }
            };
            // 代理未释放时才设置回调，远程监听只注册一次
            if (!proxy.isDestroyed) {
                // Each call replaces proxy.listener. The isLoaded flag makes sure the remote
                // listener is registered with remoteAd only once per proxy, however many times
                // this method runs.
                proxy.listener = proxyCallback;
                if (!proxy.isLoaded) {
                    proxy.isLoaded = true;
                    proxy.remoteAd.setListener(new AcbInterstitialAdProxyListener(proxy));
                }
            }
        }
    }

    public interface InterstitialAdListener {

        void onAdDisplayed();

        void onAdDisplayFailed(ErrorResult acbError);

        void onAdClicked();

        void onAdClosed();
    }
}
