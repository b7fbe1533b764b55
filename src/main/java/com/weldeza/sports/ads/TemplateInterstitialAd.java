/*
 * Keeps a template interstitial express ad loaded, shows it on request, and reloads after every
 * successful show or missing-ad show. loadAd remembers the id, scene and tag so that reload can
 * repeat the request. The load callback keeps the first ad, attaches a
 * TemplateInterstitialAdListener and renders it. showExpressAd shows the held ad; when none has
 * loaded, it records a pending request in state and reloads, so the listener shows the ad once it
 * renders.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class TemplateInterstitialAd {
    public Activity activity;
    public TTAdNative adNative;
    String sceneName;
    String codeId;
    String tag;
    // 1: shown, 2: show requested before an ad was loaded, shown once rendered
    int state;
    private AdSlot adSlot;
    TTNativeExpressAd expressAd;
    public TTNativeExpressAd.AdInteractionListener listener;

    public TemplateInterstitialAd(final Activity activity) {
        // Starts at 3, a value outside the two listed, so onRenderSuccess does not show the first
        // loaded ad until showAd asks.
        state = 3;
        this.activity = activity;
    }

    /**
     * Repeats loadAd with the saved values in id, scene, tag order. Before any loadAd codeId is
     * null, so TextUtils.isEmpty turns the call into a no-op.
     */
    private void reload() {
        loadAd(codeId, sceneName, tag);
    }

    /**
     * A null or empty adId is ignored. The size comes from GameSdkAdConfig when present; otherwise it is
     * 320 wide with height 0.
     */
    public final void loadAd(String adId, String scene, String tag) {
        if (TextUtils.isEmpty(adId)) {
            LogUtils.debug("gamesdk_ExpressInterac", "loadInteraction codeId is empty");
        } else {
            LogUtils.debug("gamesdk_ExpressInterac", "loadInteraction ADId:" + adId);
            float height = 0.0F;
            float width = 320.0F;
            if (GameSdkAdConfig.getConfig() != null) {
                height = GameSdkAdConfig.getConfig().height;
                width = GameSdkAdConfig.getConfig().width;
            }

            // codeId is null before the first load, but adSlot is then null too, so equals is not
            // reached. While the id stays the same, the slot and its size are reused.
            if (adSlot == null || !codeId.equals(adId)) {
                adSlot = (new AdSlot.Builder()).setCodeId(adId).setExpressViewAcceptedSize(width, height).setImageAcceptedSize(640, 320).setSupportDeepLink(true).setAdCount(1).build();
            }

            // Saved before the loader is created, so reload repeats the same request even if this
            // attempt returns early.
            codeId = adId;
            sceneName = scene;
            this.tag = tag;
            if (adNative == null) {
                try {
                    adNative = TTAdSdk.getAdManager().createAdNative(activity);
                } catch (Exception e) {
                    AdErrorReporter.report("createAdNative-模板插屏", 0, e.getMessage());
                }

                if (adNative == null) {
                    return;
                }
            }

            // Each call issues a new request, including the one after every show; the latest ad to
            // arrive replaces expressAd and is rendered.
            adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                public final void onError(int code, String msg) {
                    LogUtils.debug("gamesdk_ExpressInterac", "loadInteraction  onError - code: " + code + " message: " + msg);
                    (new AdEventReporter()).report(sceneName, codeId, "", (byte) 21, "模板插屏", sceneName, "模板插屏", "穿山甲");
                    AdErrorReporter.report("onError-模板插屏", code, msg);
                }

                public final void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (!ads.isEmpty()) {
                        LogUtils.debug("gamesdk_ExpressInterac", "loadInteraction load success express : " + ads.size());
                        expressAd = ads.get(0);
                        if (expressAd != null) {
                            if (listener == null) {
                                listener = new TemplateInterstitialAdListener(TemplateInterstitialAd.this);
                            }

                            expressAd.setExpressInteractionListener(listener);
                        }

                        expressAd.render();
                        ads.clear();
                    }

                }
            });
        }
    }

    public final boolean showAd() {
        return showExpressAd(activity);
    }

    /**
     * Returns true once the SDK show call returns, and false when no ad is held (after starting a
     * reload) or when showing throws. In the throwing case state is already 1 and no reload
     * starts.
     */
    final boolean showExpressAd(final Activity targetActivity) {
        LogUtils.debug("gamesdk_ExpressInterac", "bindAd");
        if (expressAd == null) {
            state = 2;
            reload();
            return false;
        } else {
            try {
                state = 1;
                expressAd.showInteractionExpressAd(targetActivity);
                reload();
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
    }
}
