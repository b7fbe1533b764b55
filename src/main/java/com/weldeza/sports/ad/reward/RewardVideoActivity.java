/*
 * Full-screen page that loads one reward ad for the "GoldCoin" placement as soon as it is created,
 * shows the first ad it receives and closes itself when that ad closes or loading fails. The
 * caller's listener arrives as a Serializable intent extra, and each ad event is passed on to it.
 * The rewardAd field is non-null only while a load is in flight: both load callbacks clear it, and
 * onDestroy destroys it if the page goes away first.
 */
package com.weldeza.sports.ad.reward;

import android.os.Bundle;
import android.view.WindowManager;

import com.weldeza.sports.R;
import com.weldeza.sports.cn.AdError;
import com.weldeza.sports.cn.BaseActivity;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.cn.RewardAd;
import com.weldeza.sports.cn.RewardAdFactory;
import com.weldeza.sports.cn.RewardAdRequester;
import com.weldeza.sports.cn.RewardedAd;

import java.util.List;

/**
 * 激励视频页面
 */
public class RewardVideoActivity extends BaseActivity {

    private static final String TAG = "RewardVideoActivity";

    /**
     * Set from create until the first load callback, and also stops loadRewardAd from starting a
     * second load while one is running.
     */
    private RewardAd rewardAd;
    private RewardAdRequester.RewardListener adListener;

    private void loadRewardAd() {
        if (rewardAd != null) {
            return;
        }

        try {
            // A missing extra gives null. An extra of another type throws ClassCastException,
            // which is caught and logged. Either way adListener stays null, and every later
            // hand-off to it is skipped.
            adListener = (RewardAdRequester.RewardListener) getIntent().getSerializableExtra("EXTRA_KEY_REWARD_AD_REQUESTER");
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
        Logger.d(TAG, "RewardVideoAdListener = " + adListener);

        //1. 构建广告加载器，并加载
        RewardAdFactory.preload("GoldCoin");
        rewardAd = RewardAdFactory.create("GoldCoin");
        rewardAd.load(new RewardAd.RewardAdCallback() {
            @Override
            public void onReceived(List<RewardedAd> rewardedAds) {
                Logger.d(TAG, "onAdReceived: " + (rewardedAds == null ? 0 : rewardedAds.size()));
                // Cleared on receipt so that onDestroy does not destroy a loader that has already
                // delivered its ads.
                rewardAd = null;
                // With no ads there is nothing to show, so the page reports a failure and closes.
                if (rewardedAds == null || rewardedAds.isEmpty()) {
                    if (adListener != null) {
                        adListener.onFailed();
                    }
                    finish();
                    return;
                }
                //2. 广告事件监听
                rewardedAds.get(0).setListener(new RewardedAd.RewardedAdListener() {  //广告事件回调

                    @Override
                    public void onDisplayed() {
                        Logger.d(TAG, "rewardAd.onAdDisplay");
                        if (adListener != null) {
                            adListener.onDisplayed();
                        }
                    }

                    @Override
                    public void onClosed() {
                        Logger.d(TAG, "rewardAd.onAdClosed");
                        if (adListener != null) {
                            adListener.onClosed();
                        }

                        // The caller hears of the close first, and then the page ends.
                        finish();
                    }

                    @Override
                    public void onClicked() {
                        Logger.d(TAG, "rewardAd.onAdClicked");
                        if (adListener != null) {
                            adListener.onClicked();
                        }
                    }

                    @Override
                    public void onRewarded(int number) {
                        Logger.d(TAG, "rewardAd.onRewarded: " + number);
                        if (adListener != null) {
                            adListener.onRewarded(number);
                        }
                    }
                });

                //3. 展示广告
                rewardedAds.get(0).show(RewardVideoActivity.this);
            }

            @Override
            public void onFinished(AdError adError) {
                // A null error means loading ended without failure, so the page stays open for an
                // ad that may already be showing. Only a non-null error reports failure and
                // finishes the page.
                rewardAd = null;
                Logger.d(TAG, "onAdFinished(), error = " + (adError == null ? "null" : adError.getMessage()));
                if (adError != null) {
                    if (adListener != null) {
                        adListener.onFailed();
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gold_coin_reward_video);

        loadRewardAd();
    }

    @Override
    public void onBackPressed() {
        // 广告展示期间屏蔽返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a load still in progress is destroyed here; after either callback the field is
        // already null, so nothing happens.
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animation resources turns off the exit transition, so the page
        // disappears with no animation.
        overridePendingTransition(0, 0);
    }

}
