/*
 * Loads and shows one full-screen video ad at a time, and reloads after each close or failed show.
 * loadAd first takes an ad from the shared FullScreenVideoAdCache and asks the SDK only when the
 * cache yields none. Both paths end in setAd, which sets hasAd and attaches the interaction
 * listener. The loading and hasAd flags make loadAd ignore calls while a request is pending or an
 * ad is waiting. show clears hasAd after handing the ad to the activity, and the close callback
 * reloads with the saved id, tag and scene. Each interaction callback sends an event code through
 * reportEvent.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public final class FullScreenAd {
    public Activity activity;
    public TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenAd = null;
    /**
     * Code id of the last load that got past the loader check. loadAd compares it to decide
     * whether to build a new slot, and show and onAdClose reload with it.
     */
    String adId = "";
    String tag = "";
    /**
     * loading lasts from an SDK request until onError or onFullScreenVideoAdLoad, and hasAd lasts
     * from setAd until show or a failed load; canLoad needs both false.
     */
    boolean loading = false;
    boolean hasAd = false;
    boolean supplement = false;
    String scene;
    AdEventListener adListener;
    /**
     * Reset on each onAdShow, so event code 5 goes out only for the first bar click of a showing,
     * while code 2 goes out on every click.
     */
    boolean barClicked = false;
    public AdSlot adSlot;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener =
            new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                boolean completed = false;

                public final void onAdClose() {
                    LogUtils.debug("gamesdk_FullScreen", "FullVideoAd close");
                    reportEvent((byte) 20);
                    AdConfigUtils.reportProgress(scene, 4, 3);
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                    // hasAd was cleared in show, so this reload passes canLoad unless another
                    // request is still pending.
                    loadAd(adId, tag, scene);
                }

                public final void onAdShow() {
                    FullScreenVideoAdCache.getInstance().remove(fullScreenAd);
                    completed = false;
                    barClicked = false;
                    LogUtils.debug("gamesdk_FullScreen", "FullVideoAd show");
                    reportEvent((byte) 1);
                    AdConfigUtils.reportProgress(scene, 4, 1);
                    if (adListener != null) {
                        adListener.onAdClose();
                    }
                }

                public final void onAdVideoBarClick() {
                    LogUtils.debug("gamesdk_FullScreen", "FullVideoAd bar click");
                    if (!barClicked) {
                        reportEvent((byte) 5);
                    }
                    barClicked = true;
                    reportEvent((byte) 2);
                    AdConfigUtils.reportProgress(scene, 4, 2);
                    if (adListener != null) {
                        adListener.onAdReward();
                    }
                }

                public final void onSkippedVideo() {
                    LogUtils.debug("gamesdk_FullScreen", "FullVideoAd skipped");
                    reportEvent((byte) 25);
                    AdConfigUtils.reportProgress(scene, 4, 4);
                    if (adListener != null) {
                        adListener.onAdSkip();
                    }
                }

                public final void onVideoComplete() {
                    completed = true;
                    LogUtils.debug("gamesdk_FullScreen", "FullVideoAd complete");
                    reportEvent((byte) 22);
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }
            };

    public FullScreenAd(final Activity activity) {
        this.activity = activity;
    }

    private boolean canLoad() {
        return !this.loading && !this.hasAd;
    }

    /**
     * The label follows the supplement flag of the latest show; before any show the flag is false.
     */
    final void reportEvent(byte event) {
        String type = supplement ? "全屏视频补量" : "游戏内全屏视频";
        (new AdEventReporter()).report("key_ad_tt", adId, tag, event, type, tag, "全屏视频", "穿山甲");
    }

    final void setAd(TTFullScreenVideoAd ad) {
        hasAd = true;
        fullScreenAd = ad;
        fullScreenAd.setFullScreenVideoAdInteractionListener(fullScreenListener);
    }

    /**
     * Ignored when canLoad fails or codeId is empty. The id, tag and scene are saved only after
     * adNative exists, so if createAdNative fails the next reload still uses the earlier values.
     */
    public final void loadAd(String codeId, String adTag, String adScene) {
        if (!canLoad()) {
            LogUtils.debug("gamesdk_FullScreen", "loadAd not need to load Ad and mLoading: " + loading + " mHasAd: " + hasAd);
        } else if (codeId.isEmpty()) {
        } else {
            if (adNative == null) {
                try {
                    adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
                } catch (Exception ex) {
                    AdErrorReporter.report("createAdNative-全屏视频补量", 0, ex.getMessage());
                }

                if (adNative == null) {
                    return;
                }
            }

            // Rebuilt when missing or when the id changes: loading "a" then "b" builds a new slot,
            // while a second load of "b" reuses it.
            if (adSlot == null || !adId.equals(codeId)) {
                adSlot = (new AdSlot.Builder()).setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).setOrientation(1).setExpressViewAcceptedSize(500.0F, 500.0F).build();
            }

            LogUtils.debug("gamesdk_FullScreen", "loadAd mFullScreenAdID: " + codeId);
            adId = codeId;
            tag = adTag;
            scene = adScene;
            // A cached ad is taken without setting loading, so hasAd is already true when loadAd
            // returns.
            TTFullScreenVideoAd cachedAd = FullScreenVideoAdCache.getInstance().acquire();
            if (cachedAd != null) {
                LogUtils.debug("gamesdk_FullScreen", "loadFullScreenAd peek return");
                setAd(cachedAd);
            } else {
                loading = true;
                adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    public final void onError(int code, String msg) {
                        LogUtils.error("gamesdk_FullScreen", "loadAd onError mFullScreenAdID: " + adId + " code: " + code + " message: " + msg);
                        reportEvent((byte) 21);
                        AdErrorReporter.report("onError-" + (supplement ? "全屏视频补量" : "游戏内全屏视频"), code, msg);
                        loading = false;
                        hasAd = false;
                    }

                    public final void onFullScreenVideoCached() {
                        LogUtils.debug("gamesdk_FullScreen", "FullVideoAd video cached");
                    }

                    public final void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        LogUtils.debug("gamesdk_FullScreen", "FullVideoAd loaded");
                        loading = false;
                        if (ad == null) {
                            hasAd = false;
                        } else {
                            FullScreenVideoAdCache.getInstance().add(ad);
                            setAd(ad);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true when an ad was handed to the activity. Otherwise it reports event code 4 and
     * reloads; before any successful load adId is still empty, so that reload does nothing.
     */
    public final boolean show(boolean isSupplement, AdEventListener listener) {
        this.adListener = listener;
        if (listener != null) {
            listener.onAdError("穿山甲");
        }

        this.supplement = isSupplement;
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
            // Cleared right away so the reload that onAdClose starts passes canLoad.
            hasAd = false;
            return true;
        } else {
            reportEvent((byte) 4);
            loadAd(adId, tag, scene);
            return false;
        }
    }
}
