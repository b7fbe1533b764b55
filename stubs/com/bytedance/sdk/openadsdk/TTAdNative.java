// Stand-in for the Pangle ad SDK (see TTAdSdk): each load fills with one placeholder ad (StandInAd)
// on the main thread, or reports onError(-1, "no fill") when a test asked for no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adstandin.StandInAds;

import java.util.ArrayList;
import java.util.Collections;

import java.util.List;

public class TTAdNative {
    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener extends ErrorListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Answers on the main thread: "no fill" after a test's own StandInAds.setNoFill(true), else
     * the one placeholder ad (StandInAd) through fill.
     */
    private void answer(final ErrorListener listener, final Fill fill) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.noFill()) {
                    listener.onError(-1, "no fill");
                } else {
                    fill.with(new StandInAd(context));
                }
            }
        });
    }

    private interface Fill {
        void with(StandInAd ad);
    }

    public void loadNativeExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        answer(listener, new Fill() { public void with(StandInAd ad) { listener.onNativeExpressAdLoad(new ArrayList<TTNativeExpressAd>(Collections.singletonList(ad))); } });
    }
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) { loadNativeExpressAd(slot, listener); }
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadNativeExpressAd(slot, listener); }
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadNativeExpressAd(slot, listener); }
    public void loadNativeAd(AdSlot slot, final NativeAdListener listener) {
        answer(listener, new Fill() { public void with(StandInAd ad) { listener.onNativeAdLoad(new ArrayList<TTNativeAd>(Collections.singletonList(ad))); } });
    }
    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        answer(listener, new Fill() { public void with(StandInAd ad) { listener.onFeedAdLoad(new ArrayList<TTFeedAd>(Collections.singletonList(ad))); } });
    }
    public void loadDrawFeedAd(AdSlot slot, final DrawFeedAdListener listener) {
        answer(listener, new Fill() { public void with(StandInAd ad) { listener.onDrawFeedAdLoad(new ArrayList<TTDrawFeedAd>(Collections.singletonList(ad))); } });
    }
    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        // Cached follows load at once here; Pangle calls it only once the video has been
        // downloaded.
        answer(listener, new Fill() { public void with(StandInAd ad) { listener.onRewardVideoAdLoad(ad); listener.onRewardVideoCached(); } });
    }
    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(listener, new Fill() { public void with(StandInAd ad) { listener.onFullScreenVideoAdLoad(ad); listener.onFullScreenVideoCached(); } });
    }
    /**
     * The timeout is ignored and onTimeout is never called here, while Pangle calls onTimeout when
     * the splash does not load in time.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        answer(listener, new Fill() { public void with(StandInAd ad) { listener.onSplashAdLoad(ad); } });
    }
}
