/*
 * Receives the express banner's prepare events and keeps only the price reported by onCpmReady,
 * storing it in the activity's expressAdProgress field.
 */
package com.bridazo.test.module.bytepower.gold.ui;

import com.weldeza.sports.ads.ErrorResult;
import com.weldeza.sports.ads.ExpressAdView;

final class RewardExpressAdPrepareCallback implements ExpressAdView.PrepareCallback {
    final TaskRewardActivity activity;

RewardExpressAdPrepareCallback(TaskRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCpmReady(ExpressAdView ad, float price) {
                activity.expressAdProgress = price;
            }

    /**
     * Load results, including errors, are ignored here; the banner is displayed by switchAd in
     * initView.
     */
    @Override
    public final void onAdLoaded(ExpressAdView ad, ErrorResult errorResult) {
            }
}
