/*
 * Loads and shows one game-loading interstitial express ad for a BaseH5GameActivity. loadAd builds
 * or reuses an AdSlot, creates the loader from the activity when none exists, and requests one ad.
 * The callback keeps the first result, attaches a GameLoadingAdInteractionListener and renders it,
 * and that listener's render success calls showAd. showAd skips display while the activity reports
 * its quit dialog. release drops the activity, listener and loader, so a later loadAd must create
 * the loader again.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.activity.BaseH5GameActivity;

import java.util.List;

public final class GameLoadingInterstitialAd {
    public AdCallback callback;
    TTNativeExpressAd.AdInteractionListener interactionListener;
    String name = "";
    /**
     * Null until the first loadAd; the slot test checks adSlot first, so codeId is compared only
     * once a slot exists.
     */
    String codeId;
    String adId = "";
    TTNativeExpressAd expressAd;
    private TTAdNative adNative;
    private BaseH5GameActivity activity;
    private AdSlot adSlot;

    public GameLoadingInterstitialAd(BaseH5GameActivity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty adId is ignored. The size comes from GameSdkAdConfig when present; otherwise it is
     * 320 wide with height 0.
     */
    public final void loadAd(String adId) {
        if (TextUtils.isEmpty(adId)) {
            LogUtils.debug("gamesdk_gload_AD", "loadInteraction codeId is empty");
        } else {
            LogUtils.debug("gamesdk_gload_AD", "loadInteraction ADId:" + adId);
            float height = 0.0F;
            float width = 320.0F;

            if (GameSdkAdConfig.getConfig() != null) {
                height = GameSdkAdConfig.getConfig().height;
                width = GameSdkAdConfig.getConfig().width;
            }

            // Built on the first call or when adId changes; otherwise the earlier slot is reused,
            // even if GameSdkAdConfig now gives another size.
            if (adSlot == null || !codeId.equals(adId)) {
                adSlot = (new AdSlot.Builder()).setCodeId(adId).setExpressViewAcceptedSize(width, height).setImageAcceptedSize(640, 320).setSupportDeepLink(true).setAdCount(1).build();
            }

            // Saved before the loader exists, so if createAdNative fails, the next call with the
            // same id reuses the slot built here.
            codeId = adId;
            if (adNative == null) {
                try {
                    adNative = TTAdSdk.getAdManager().createAdNative(activity);
                } catch (Exception e) {
                    AdErrorReporter.report("createAdNative-游戏加载模板插屏", 0, e.getMessage());
                }

                if (adNative == null) {
                    return;
                }
            }

            // Each call starts its own request, and whichever result arrives last is what
            // expressAd holds.
            adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                public final void onError(int code, String message) {
                    LogUtils.debug("gamesdk_gload_AD", "loadInteraction  onError - code: " + code + " message: " + message);
                    (new AdEventReporter()).report(name, codeId, "", (byte) 21, "游戏加载模板插屏", name, "模板插屏", "穿山甲");
                    AdErrorReporter.report("onError-游戏加载模板插屏", code, message);
                }

                public final void onNativeExpressAdLoad(List<TTNativeExpressAd> ad) {
                    if (!ad.isEmpty()) {
                        LogUtils.debug("gamesdk_gload_AD", "loadInteraction load success express : " + ad.size());
                        expressAd = ad.get(0);
                        if (expressAd != null) {
                            if (interactionListener == null) {
                                interactionListener = new GameLoadingAdInteractionListener(GameLoadingInterstitialAd.this);
                            }

                            expressAd.setExpressInteractionListener(interactionListener);
                        }

                        expressAd.render();
                        ad.clear();
                    }

                }
            });
        }
    }

    /**
     * Returns false when no ad has loaded. expressAd is not cleared here, so it stays set until a
     * later load replaces it.
     */
    final boolean showAd() {
        LogUtils.debug("gamesdk_gload_AD", "bindAd");
        if (expressAd == null) {
            return false;
        } else {
            try {
                // Returns true even when display is skipped because activity.isQuitDialogShowing() is true. After
                // release, activity is null, so this throws and the method returns false.
                if (activity.isQuitDialogShowing()) {
                    LogUtils.debug("gamesdk_gload_AD", "isQuitDialogIsShowing");
                } else {
                    LogUtils.debug("gamesdk_gload_AD", "showGameLooading_EIAD");
                    expressAd.showInteractionExpressAd(activity);
                }

                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    /**
     * Keeps expressAd and adSlot. The next loadAd creates a new loader, and the next loaded ad
     * gets a new interaction listener.
     */
    public final void release() {
        activity = null;
        interactionListener = null;
        adNative = null;
    }
}
