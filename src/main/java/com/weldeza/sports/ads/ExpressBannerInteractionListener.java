/*
 * Passes template-banner show, click and render-failure events to the event reporter and progress
 * reporting, and hands a rendered view back to its ExpressBannerAd.
 */
package com.weldeza.sports.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

final class ExpressBannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final ExpressBannerAd banner;
    ExpressBannerInteractionListener(ExpressBannerAd ad) {
        banner = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        (new AdEventReporter()).report(banner.gameName, banner.codeId,"", (byte)2
                , "模板banner",banner.gameName, "模板banner", "穿山甲");
        AdConfigUtils.reportProgress(banner.gameId, 7, 2);
    }

    @Override
    public void onAdShow(View view, int type) {

        (new AdEventReporter()).report(banner.gameName, banner.codeId,"", (byte)1
                , "模板banner",banner.gameName, "模板banner", "穿山甲");
        AdConfigUtils.reportProgress(banner.gameId, 7, 1);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        (new AdEventReporter()).report(banner.gameName, banner.codeId,"", (byte)40
                , "模板banner",banner.gameName, "模板banner", "穿山甲");
        LogUtils.debug("gamesdk_ExpressBanner", "express onRenderFail:" + code + ":" + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The view is always stored. It is attached at once only when an earlier show found no
        // view and set state 2; otherwise it waits for the next showBanner.
        banner.expressView = view;
        if (banner.state == 2) {
            banner.attachBannerView();
        }
    }
}
