package com.cmcm.cmgame.activity;

import android.webkit.JavascriptInterface;

import com.weldeza.sports.ads.AdEventListener;
import com.weldeza.sports.ads.GameAdManager;
import com.weldeza.sports.ads.RewardVideoLauncher2;

/** The object a game page reaches as window.RewardVideo. */
public class RewardVideoJs {
    final BaseH5GameActivity activity;

    public RewardVideoJs(BaseH5GameActivity activity) {
        this.activity = activity;
    }

    /** Tells the page the video's result: onRewardVideoResult(true) when it was watched to its end. */
    void tellPage(boolean rewarded) {
        ((H5GameActivity) activity).webViewModule.androidCallJs("javascript:onRewardVideoResult(" + rewarded + ")");
    }

    /** What the page may call. */
    public class RewardVideoJsInterface {
        /** Shows the game's reward video (or its full-screen stand-in) through the game screen's ads. */
        @JavascriptInterface
        public void startRewardVideo() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameAdManager ads = RewardVideoLauncher2.getInstance().listener;
                    if (ads != null && !ads.showRewardAd(new RewardResult())) {
                        tellPage(false);
                    }
                }
            });
        }
    }

    /**
     * One showing's result, as GameAdManager (and FullScreenAd in its place) reports it: onAdClick
     * once the video has played to its end, onAdShow once the video has closed.
     */
    class RewardResult implements AdEventListener {
        boolean played;

        @Override
        public void onAdClick() {
            played = true;
        }

        @Override
        public void onAdShow() {
            tellPage(played);
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdReward() {
        }

        @Override
        public void onAdError(String code) {
        }

        @Override
        public void onAdComplete() {
        }

        @Override
        public void onAdSkip() {
        }
    }
}
