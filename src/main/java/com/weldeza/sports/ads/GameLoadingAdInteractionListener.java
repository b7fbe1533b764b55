/*
 * Relays events of the game-loading interstitial back to its GameLoadingInterstitialAd owner.
 * Shows and clicks send event codes labelled with the owner's name and code id, plus progress
 * steps under its adId. A render failure sends an event code only, a dismissal reports progress
 * step 3, and a successful render calls the owner's showAd.
 */
package com.weldeza.sports.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

final class GameLoadingAdInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    final GameLoadingInterstitialAd owner;

    GameLoadingAdInteractionListener(final GameLoadingInterstitialAd owner) {
        this.owner = owner;
    }

    public final void onAdClicked(View view, int type) {
        (new AdEventReporter()).report(owner.name, owner.codeId, "", (byte)2, "游戏加载模板插屏", owner.name, "模板插屏", "穿山甲");
        AdConfigUtils.reportProgress(owner.adId, 11, 2);
    }

    public final void onAdShow(View view, int type) {
        (new AdEventReporter()).report(owner.name, owner.codeId, "", (byte)1, "游戏加载模板插屏", owner.name, "模板插屏", "穿山甲");
        AdConfigUtils.reportProgress(owner.adId, 11, 1);
        if (owner.callback != null) {
            // The owner's callback runs when the ad is shown; dismissal does not call it.
            owner.callback.onFinish();
        }

    }

    public final void onRenderFail(View view, String msg, int code) {
        (new AdEventReporter()).report(owner.name, owner.codeId, "", (byte)40, "游戏加载模板插屏", owner.name, "模板插屏", "穿山甲");
        LogUtils.debug("gamesdk_gload_AD", "express onRenderFail:" + code + ":" + msg);
    }

    /**
     * showAd itself handles a missing ad and the isQuitDialogShowing() check, so this call needs no guard.
     */
    public final void onRenderSuccess(View view, float width, float height) {
        owner.showAd();
    }

    public final void onAdDismiss() {
        LogUtils.debug("gamesdk_gload_AD", "onAdDismiss");
        AdConfigUtils.reportProgress(owner.adId, 11, 3);
    }
}
