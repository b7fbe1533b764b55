package com.weldeza.sports.ads;

import android.app.Activity;

import java.util.List;

/**
 * Loads a reward video from an ad placement (the quiz is handed the placements that the walk page
 * activates), shows the first ad that arrives, and tells the listener once whether the reward was
 * granted: when the ad closes, or false when nothing loads or the ad fails.
 */
public final class RewardAdHolder {

    public interface RewardListener {
        void onReward(boolean rewarded);
    }

    private RewardAdHolder() {
    }

    public static void showRewardAd(final Activity activity, final String adPlacement, final RewardListener listener) {
        AdSourceFactory.createWaterfall(adPlacement).loadAds(new AdWaterfall.LoadCallback() {
            private boolean shown;
            private boolean rewarded;
            private boolean told;

            private void tell(boolean granted) {
                if (!told) {
                    told = true;
                    listener.onReward(granted);
                }
            }

            @Override
            public void onSuccess(List<BaseRewardAd> ads) {
                if (shown || ads.isEmpty()) {
                    return;
                }
                shown = true;
                BaseRewardAd ad = ads.get(0);
                ad.setCallback(new BaseRewardAd.RewardAdListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onError(ErrorResult error) {
                        tell(false);
                    }

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onClose() {
                        tell(rewarded);
                    }

                    @Override
                    public void onReward(int coinsRewarded) {
                        rewarded = true;
                    }
                });
                ad.showWithChance(activity, adPlacement);
            }

            // The waterfall always ends here; with an ad already shown its outcome comes from the ad.
            @Override
            public void onError(ErrorResult error) {
                if (!shown) {
                    tell(false);
                }
            }
        });
    }
}
