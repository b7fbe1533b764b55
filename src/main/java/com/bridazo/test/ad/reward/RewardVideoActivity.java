/*
 * Hosts one full-screen reward video ad from load to close. onCreate reads a callback and a
 * placement from the launching Intent, activates the placement, builds a loader for it and starts
 * loading. On success, the first ad gets a listener that relays each ad event to the callback and
 * is then shown. Ad close, display errors and load failures with an error finish the activity. The
 * fields rewardLoader and loadedRewardAd are cleared as each stage ends, and onDestroy cancels or
 * releases whichever is still held.
 */
package com.bridazo.test.ad.reward;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AdConfig;
import com.weldeza.sports.ads.RewardAdLoadError;
import com.weldeza.sports.ads.AdsManager;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.ErrorResult;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.BaseRewardAd;
import com.weldeza.sports.ads.RewardAdLoaderWrapper;
import com.weldeza.sports.ads.RewardVideoLauncher;

import java.util.List;

public class RewardVideoActivity extends HSAppCompatActivity {
    private static final String TAG = "RewardVideo_Activity";

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition, so the screen disappears at
        // once.
        overridePendingTransition(0, 0);
    }

    /**
     * Stays null when the extra is absent or the cast fails, which is why every relay below checks
     * it first.
     */
    RewardVideoLauncher.RewardAdCallback rewardListener;

    /**
     * Default placement, replaced only when the Intent carries a non-empty placement extra.
     */
    private String placement = "MultiReward";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gold_coin_reward_video);

        // A new load starts only while no loader is held.
        if (rewardLoader == null) {
            try {
                // A cast failure is caught and logged, leaving the callback null; the ad still
                // loads and shows, but no events are relayed.
                rewardListener = (RewardVideoLauncher.RewardAdCallback) getIntent().getSerializableExtra("EXTRA_KEY_REWARD_AD_REQUESTER");
            } catch (Exception e) {
                Logger.e(TAG, "listener == null, err message = " + e.getMessage());
            }

            Logger.d(TAG, "RewardVideoAdListener = " + rewardListener);

            if (!TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_KEY_REWARD_APP_PLACEMENT"))) {
                placement = getIntent().getStringExtra("EXTRA_KEY_REWARD_APP_PLACEMENT");
            }

            // The placement is activated and the activity registered before createLoader receives
            // the same placement.
            AdConfig.activatePlacement(placement);
            AdsManager.onActivityCreated(this);
            rewardLoader = AdConfig.createLoader(placement);

            rewardLoader.load(new RewardAdLoaderWrapper.RewardLoadListener() {
                @Override
                public void onLoadSucceeded(List<BaseRewardAd> rewardAds) {

                    Logger.d(TAG, "onAdReceived: " + (rewardAds.size()));

                    // Clearing the loader once loading ends keeps onDestroy from cancelling a
                    // finished load.
                    rewardLoader = null;

                    if (rewardAds == null || rewardAds.isEmpty()) {
                        return;
                    }

                    // Only the first ad of the list is kept and shown.
                    loadedRewardAd = rewardAds.get(0);

                    loadedRewardAd.setCallback(new BaseRewardAd.RewardAdListener() {

                        @Override
                        public void onShown() {
                            Logger.d(TAG, "rewardAd.onAdDisplay");

                            if (rewardListener != null) {
                                rewardListener.onAdDisplayed();
                            }
                        }

                        @Override
                        public void onReward(int rewardAmount) {
                            Logger.d(TAG, "rewardAd.onRewarded: " + rewardAmount);
                            if (rewardListener != null) {
                                rewardListener.onRewarded();
                            }
                        }

                        @Override
                        public void onClose() {
                            Logger.d(TAG, "rewardAd.onAdClosed");
                            if (rewardListener != null) {
                                rewardListener.onAdClosed();
                            }

                            // The callback hears about the close before the activity finishes.
                            finish();
                        }

                        @Override
                        public void onClick() {
                            Logger.d(TAG, "rewardAd.onAdClicked");

                            if (rewardListener != null) {
                                rewardListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            Logger.d(TAG, "rewardAd.onAdDisplayFailed" + errorResult.errorMessage);
                            if (rewardListener != null) {
                                rewardListener.onAdFailed();
                            }

                            // The failure reason is logged to analytics after the activity is told
                            // to finish.
                            finish();
                            AnalyticsEvents.logEvent("Ad_RewardVideo_Failed", "Reason", errorResult.errorMessage);
                        }
                    });
                    // The listener set above is already attached when the show is requested with
                    // this placement.
                    loadedRewardAd.showWithChance(RewardVideoActivity.this, placement);
                }

                @Override
                public void onLoadFailed(RewardAdLoadError adError2) {
                    rewardLoader = null;
                    Logger.d(TAG, "onAdFinished(), error = " + (adError2 == null ? "null" : adError2.message));
                    // A null error is only logged: the callback is not notified and the activity
                    // stays open.
                    if (adError2 != null) {

                        if (rewardListener != null) {
                            rewardListener.onAdFailed();
                        }

                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardLoader != null) {
            // Covers a destroy that happens while the ad is still loading.
            rewardLoader.cancel();
            rewardLoader = null;
        }
        if (loadedRewardAd != null) {
            // Releases an ad that was loaded, whether or not it was closed.
            loadedRewardAd.release();
            loadedRewardAd = null;
        }
        // Dropping the callback stops later events from reaching the caller.
        rewardListener = null;
    }

    /**
     * The empty body ignores back presses, so the screen ends only through the finish calls in the
     * ad and load handlers.
     */
    @Override
    public void onBackPressed() {
    }

    RewardAdLoaderWrapper rewardLoader;
    BaseRewardAd loadedRewardAd;
}
