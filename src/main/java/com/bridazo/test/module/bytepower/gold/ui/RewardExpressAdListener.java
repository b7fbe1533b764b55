/*
 * Reacts to the express banner on the reward page. When an ad is shown it is logged with the
 * page's entrance name, and a click swaps in another ad.
 */
package com.bridazo.test.module.bytepower.gold.ui;

import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.AutopilotEvents;
import com.weldeza.sports.ads.ExpressAdWrapperView;

final class RewardExpressAdListener implements ExpressAdWrapperView.ExpressAdListener {
    final TaskRewardActivity activity;

RewardExpressAdListener(TaskRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdShown() {
            // The entrance name is read from the current intent at show time and is null when the
            // extra is absent.
            AnalyticsEvents.logEventParams("Ad_Express_Viewed", "Entrance", activity.getIntent().getStringExtra("EXTRA_KEY_GOLD_COIN_ORIGIN_EVENT_NAME"));
            AutopilotEvents.logAppEventWithValue("express_show", (Double) null);
        }

    @Override
    public final void onAdClicked() {
            activity.expressAd.switchAd();
        }
}
