/*
 * Holds the state of one game-list interstitial express ad: GameListNativeAdLoadListener fills
 * expressAd when an ad loads, and showAd displays it on the stored activity once rendering
 * succeeds.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public final class GameListInterstitialAd {
    public TTAdNative adNative;
    public AdSlot adSlot;
    public Activity activity;
    public AdCallback callback;
    TTNativeExpressAd expressAd;
    public TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    public String tag;
    String codeId = "";
    String adId = "";


    public GameListInterstitialAd(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false when no ad has loaded or the SDK show call throws; true means that call
     * returned normally.
     */
    final boolean showAd() {
        LogUtils.debug("gamesdk_GL_EI_AD", "bindAd");
        if (expressAd == null) {
            return false;
        } else {
            try {
                expressAd.showInteractionExpressAd(activity);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
