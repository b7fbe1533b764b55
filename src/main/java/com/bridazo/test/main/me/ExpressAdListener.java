/*
 * Reacts to show and click events of the fragment's express ad. It records a shown ad on the
 * fragment and sends the matching analytics and AutopilotEvents calls.
 */
package com.bridazo.test.main.me;

import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.AutopilotEvents;
import com.weldeza.sports.ads.ExpressAdWrapperView;

public final class ExpressAdListener implements ExpressAdWrapperView.ExpressAdListener {
    final MeFragment fragment;

    ExpressAdListener(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    @Override
    public final void onAdShown() {
        // The flag is set even while the page is hidden, so MeFragment.setUserVisibleHint can log
        // the view once the page first becomes visible.
        MeFragment.markAdViewed(this.fragment);
        if (this.fragment.getUserVisibleHint()) {
            AnalyticsEvents.logEvent("Ad_Express_Viewed", "Entrance", "MyPage");
            AutopilotEvents.logAppEvent("express_show");
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_express_viewed");
        }
    }

    @Override
    public final void onAdClicked() {
        ExpressAdWrapperView expressAdView = this.fragment.expressAdView;
        if (expressAdView != null) {
            // A click replaces the displayed ad before the click events are logged.
            expressAdView.switchAd();
        }
        AnalyticsEvents.logEvent("Ad_Express_Clicked", "Entrance", "MyPage");
        AutopilotEvents.logAppEvent("express_click");
        AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_express_clicked");
    }
}
