/*
 * Relays display events of a GameListInterstitialAd express ad. Each show, click or render failure
 * sends an event code with the owner's code id and tag, and show and click also report a progress
 * step under the owner's adId. A successful render asks the owner to display the ad.
 */
package com.weldeza.sports.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

final class GameListAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final GameListInterstitialAd owner;

    GameListAdInteractionListener(final GameListInterstitialAd owner) {
        this.owner = owner;
    }

    public final void onAdShow(View view, int type) {
        (new AdEventReporter()).report(owner.codeId, owner.tag, "", (byte)1, "游戏列表模板插屏", owner.codeId, "模板插屏", "穿山甲");
        AdConfigUtils.reportProgress(owner.adId, 10, 1);
        if (owner.callback != null) {
            // The owner's callback runs as soon as the ad is shown, not on dismissal.
            owner.callback.onFinish();
        }

    }

    public final void onAdClicked(View view, int type) {
        (new AdEventReporter()).report(owner.codeId, owner.tag, "", (byte)2, "游戏列表模板插屏", owner.codeId, "模板插屏", "穿山甲");
        AdConfigUtils.reportProgress(owner.adId, 10, 2);
    }

    public final void onRenderFail(View view, String msg, int code) {
        (new AdEventReporter()).report(owner.codeId, owner.tag, "", (byte)40, "游戏列表模板插屏", owner.codeId, "模板插屏", "穿山甲");
        LogUtils.debug("gamesdk_GL_EI_AD", "express onRenderFail:" + code + ":" + msg);
    }

    public final void onRenderSuccess(View view, float width, float height) {
        owner.showAd();
    }
}
