/*
 * Receives the result of a game-list interstitial load request and hands the first returned ad to
 * its GameListInterstitialAd owner. On error it logs the failure and reports an event code and the
 * error. On success it attaches the owner's interaction listener, which is created once and
 * reused, then starts rendering; a successful render leads to the owner's showAd.
 */
package com.weldeza.sports.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class GameListNativeAdLoadListener implements TTAdNative.NativeExpressAdListener {
    final GameListInterstitialAd owner;

    public GameListNativeAdLoadListener(final GameListInterstitialAd owner) {
        this.owner = owner;
    }

    public final void onError(int code, String message) {
        LogUtils.debug("gamesdk_GL_EI_AD", "loadInteraction  onError - code: " + code + " message: " + message);
        (new AdEventReporter()).report(owner.codeId, owner.tag, "", (byte)21, "游戏列表模板插屏", owner.codeId, "模板插屏", "穿山甲");
        AdErrorReporter.report("onError-游戏列表模板插屏", code, message);
    }

    public final void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty list is ignored and the owner's previous ad stays in place.
        if (!ads.isEmpty()) {
            LogUtils.debug("gamesdk_GL_EI_AD", "loadInteraction load success express : " + ads.size());
            owner.expressAd = ads.get(0);
            if (owner.expressAd != null) {
                if (owner.interactionListener == null) {
                    owner.interactionListener = new GameListAdInteractionListener(owner);
                }

                owner.expressAd.setExpressInteractionListener(owner.interactionListener);
            }

            owner.expressAd.render();
            // Only the first ad is kept, and the list is emptied after rendering starts.
            ads.clear();
        }

    }
}
