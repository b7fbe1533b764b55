/*
 * Preparation callback for the fragment's express ad that only reports failures. A non-null error
 * result is written to the fragment's log and sent as an Ad_Express_Failed event carrying the
 * error message.
 */
package com.bridazo.test.main.me;

import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.ErrorResult;
import com.weldeza.sports.ads.ExpressAdView;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.Logger;

public final class ExpressAdErrorListener implements ExpressAdView.PrepareCallback {
    final MeFragment fragment;

    ExpressAdErrorListener(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    @Override
    public final void onCpmReady(ExpressAdView expressAdView, float f) {
        // The price value is not used; only the view parameter is checked for null.
        Intrinsics.checkParameterIsNotNull(expressAdView, "acbExpressAdView");
    }

    @Override
    public final void onAdLoaded(ExpressAdView expressAdView, ErrorResult errorResult) {
        Intrinsics.checkParameterIsNotNull(expressAdView, "acbExpressAdView");
        // A null result is ignored, so nothing is logged.
        if (errorResult != null) {
            Logger.log(MeFragment.getLogTag(this.fragment), "acb Error = " + errorResult.getErrorMessage());
            AnalyticsEvents.logEvent("Ad_Express_Failed", "Reason", errorResult.getErrorMessage());
        }
    }
}
