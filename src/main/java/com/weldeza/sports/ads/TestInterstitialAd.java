/*
 * A test reward ad that shows through the fake interstitial activity and forwards its shown, click
 * and close events.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Intent;

import net.vallara.ads.fake.AcbFakeInterstitialActivity;

public final class TestInterstitialAd extends BaseRewardAd implements AcbFakeInterstitialActivity.ShownAd {
    public TestInterstitialAd(VendorConfig config) {
        super(config);
    }

    @Override
    public final void onShown() {
        // A reward is granted as soon as the ad is shown, right after the shown event.
        notifyShown();
        notifyRewarded();
    }

    @Override
    public final void showInternal(Activity context) {
        // NEW_TASK permits starting from a non-Activity context. A failed start is reported to the
        // callback as error 9.
        try {
            Intent intent = new Intent(AppState.getContext(), AcbFakeInterstitialActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Handed over before startActivity so that the activity can find this ad.
            AcbFakeInterstitialActivity.setPendingAd(this);
            AppState.getContext().startActivity(intent);
        } catch (Throwable ignored) {
            // The error goes straight to the callback, and it is dropped when no callback is set.
            if (this.callback != null) {
                this.callback.onError(AdErrorFactory.createErrorByCode(9));
            }
        }
    }

    @Override
    public final void onClicked() {
        // Each tap reported by the fake screen becomes one click event.
        notifyClicked();
    }

    @Override
    public final void onClosed() {
        // Closing the fake screen is forwarded as the ad's close event.
        notifyClosed();
    }
}
