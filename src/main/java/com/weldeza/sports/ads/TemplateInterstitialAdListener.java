/*
 * Relays events of a TemplateInterstitialAd express ad to reporting and back to its owner. Shows
 * and clicks send event codes under the owner's scene name and code id, plus progress steps under
 * its tag. A render failure sends an event code only, and a dismissal reports progress step 3.
 */
package com.weldeza.sports.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

final class TemplateInterstitialAdListener implements TTNativeExpressAd.AdInteractionListener {
    final TemplateInterstitialAd owner;

    TemplateInterstitialAdListener(final TemplateInterstitialAd owner) {
        this.owner = owner;
    }

    public final void onAdClicked(View view, int type) {
        (new AdEventReporter()).report(owner.sceneName, owner.codeId, "", (byte)2, "模板插屏", owner.sceneName, "模板插屏", "穿山甲");
        AdConfigUtils.reportProgress(owner.tag, 8, 2);
    }

    public final void onAdShow(View view, int type) {
        (new AdEventReporter()).report(owner.sceneName, owner.codeId, "", (byte)1, "模板插屏", owner.sceneName, "模板插屏", "穿山甲");
        AdConfigUtils.reportProgress(owner.tag, 8, 1);
    }

    public final void onRenderFail(View view, String msg, int code) {
        (new AdEventReporter()).report(owner.sceneName, owner.codeId, "", (byte)40, "模板插屏", owner.sceneName, "模板插屏", "穿山甲");
        LogUtils.debug("gamesdk_ExpressInterac", "express onRenderFail:" + code + ":" + msg);
    }

    public final void onRenderSuccess(View view, float width, float height) {
        // Shows only when a show was asked for while no ad was ready; otherwise a rendered ad
        // waits for the next showAd. showExpressAd sets state to 1, so renders from its follow-up
        // reload do not show again.
        if (owner.state == 2) {
            owner.showExpressAd(owner.activity);
        }

    }

    public final void onAdDismiss() {
        LogUtils.debug("gamesdk_ExpressInterac", "onAdDismiss");
        AdConfigUtils.reportProgress(owner.tag, 8, 3);
    }
}
