package com.cmcm.cmgame.activity;

import android.webkit.JavascriptInterface;

import com.weldeza.sports.ads.GameAdManager;
import com.weldeza.sports.ads.RewardVideoLauncher2;

/** The object a game page reaches as window.RewardVideo. */
public class RewardVideoJs {
    final BaseH5GameActivity activity;

    public RewardVideoJs(BaseH5GameActivity activity) {
        this.activity = activity;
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
                    if (ads != null) {
                        ads.showRewardAd(null);
                    }
                }
            });
        }
    }
}
