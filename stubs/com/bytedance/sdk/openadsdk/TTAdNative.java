// Stand-in for the Pangle ad SDK (see TTAdSdk): each load reports onError(-1, "no fill") on the
// main thread and loads nothing.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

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

    private static void noFill(final ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-1, "no fill");
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) { noFill(listener); }
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { noFill(listener); }
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) { noFill(listener); }
    public void loadNativeAd(AdSlot slot, NativeAdListener listener) { noFill(listener); }
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) { noFill(listener); }
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) { noFill(listener); }
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) { noFill(listener); }
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) { noFill(listener); }
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) { noFill(listener); }
}
