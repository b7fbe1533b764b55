package com.cmcm.cmgame.activity;

import android.webkit.JavascriptInterface;

import com.weldeza.sports.ads.GameAdManager;
import com.weldeza.sports.ads.RewardVideoLauncher2;

/** The object a game page reaches as window.GameJs. */
public class GameJs {
    final BaseH5GameActivity activity;

    public GameJs(BaseH5GameActivity activity) {
        this.activity = activity;
    }

    /** What the page may call. */
    public class GameJsInterface {
        /** Shows an interstitial or full-screen ad between rounds, for players who are not members. */
        @JavascriptInterface
        public void showInteractionAd() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameAdManager ads = RewardVideoLauncher2.getInstance().listener;
                    if (ads != null && RewardVideoLauncher2.isNonVip()) {
                        ads.showInteractionAd();
                    }
                }
            });
        }
    }
}
