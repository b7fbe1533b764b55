/*
 * Loads a template banner through the ad SDK and places its rendered view in a container.
 * loadBanner builds or reuses an ad slot and requests one ad. It then puts the shared interaction
 * listener and a dislike callback on that ad and starts rendering it. The rendered view arrives
 * later in ExpressBannerInteractionListener, which stores it in expressView. attachBannerView puts
 * that view into container, and state records whether it did, is waiting for a render, or has no
 * container. Each attach, and each attempt without a view, starts another load so a fresh banner
 * is prepared.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class ExpressBannerAd {
    // 1: shown, 2: waiting for the rendered view, 3: no container
    public int state = 3;
    public TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    public ViewGroup container;
    /**
     * Set by ExpressBannerInteractionListener when a render succeeds. Attaching does not clear it,
     * so a later show re-adds the same view until a newer render replaces it.
     */
    View expressView;
    public Activity activity;
    String codeId;
    String gameName;
    String gameId;
    private AdSlot adSlot;
    public TTAdNative ttAdNative;

    public ExpressBannerAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * Repeats the last request with the stored code id, game name and game id. Before any
     * loadBanner call the id is null, and the empty check returns.
     */
    private void reloadBanner() {
        loadBanner(codeId, gameName, gameId);
    }

    public void loadBanner(String adid, String gameName, String gameId) {
        if (TextUtils.isEmpty(adid)) {
            LogUtils.debug("gamesdk_ExpressBanner", "loadBannerAd codeId is empty");
            return;
        }

        LogUtils.debug("gamesdk_ExpressBanner", "loadBannerAd ADId:" + adid);
        int expressWidth = 320;
        // Width defaults to 320 and height to 0 unless GameSdkAdConfig supplies a size.
        int expressHeight = 0;

        if (GameSdkAdConfig.expressBannerSize() != null) {
            expressWidth = GameSdkAdConfig.expressBannerSize().width;
            expressHeight = GameSdkAdConfig.expressBannerSize().height;
        }

        // The slot is rebuilt only on first use or when the code id changes, so size changes in
        // GameSdkAdConfig after that are not applied. When adSlot is set, an earlier call has also
        // set codeId, so equals has a receiver.
        if (adSlot == null || !codeId.equals(adid)) {
            adSlot = new AdSlot.Builder().setCodeId(adid)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();
        }

        codeId = adid;
        this.gameName = gameName;
        this.gameId = gameId;
        // The SDK client is created once. If creation throws, the error is reported and this load
        // is dropped; the next loadBanner tries again.
        if (ttAdNative == null) {
            try {
                ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                AdErrorReporter.report("createAdNative-模板banner", 0, e.getMessage());
            }
            if (ttAdNative == null) {
                return;
            }
        }
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.debug("gamesdk_ExpressBanner", "loadExpressBannerAd  onError - code: " + code +
                        " message: " + message);
                (new AdEventReporter()).report(ExpressBannerAd.this.gameName, codeId, "", (byte)21, "模板banner",
                        ExpressBannerAd.this.gameName, "模板banner", "穿山甲");
                AdErrorReporter.report("onError-模板banner", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                if (ttNativeExpressAds.isEmpty()) {
                    return;
                }
                LogUtils.debug("gamesdk_ExpressBanner", "load success express : " + ttNativeExpressAds.size());
                // Only the first ad gets listeners and is rendered, then it is removed from the
                // list. Its view comes back through onRenderSuccess, not here.
                setExpressBannerListener(ttNativeExpressAds);
                ttNativeExpressAds.get(0).render();
                ttNativeExpressAds.remove(0);
            }
        });
    }

    private void setExpressBannerListener(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }

        // One interaction listener is kept across loads, while each load gets a new dislike
        // callback.
        if (interactionListener == null) {
            interactionListener = new ExpressBannerInteractionListener(this);
        }
        ExpressBannerDislikeCallback dislikeCallback = new ExpressBannerDislikeCallback(this);
        if (ads.size() > 0) {
            TTNativeExpressAd mTTBannerView = ads.get(0);
            mTTBannerView.setExpressInteractionListener(interactionListener);
            mTTBannerView.setDislikeCallback(activity, dislikeCallback);
        }
    }

    public boolean showBanner() {
        // Unlike attachBannerView, a missing container here returns false without changing state.
        if (container == null) {
            return false;
        }

        return attachBannerView();
    }

    boolean attachBannerView() {
        if (container == null) {
            state = 3;
            return false;
        }

        if (expressView == null) {
            // State 2 makes the next onRenderSuccess call back into this method, so a view that
            // arrives later is attached then.
            state = 2;
            reloadBanner();
            return false;
        }

        try {
            state = 1;
            // Old children are removed so only one banner shows. The reload afterwards prepares
            // the next banner while this one is on screen. Any exception yields false, with state
            // already set to 1.
            container.removeAllViews();
            container.addView(expressView);
            container.setVisibility(View.VISIBLE);
            reloadBanner();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
