/*
 * A placeholder interstitial that shows through the fake interstitial activity. That activity
 * calls back through ShownAd, and each of its shown, click and close events is routed to the
 * matching base handler.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Intent;

import net.vallara.ads.fake.AcbFakeInterstitialActivity;

public final class FakeInterstitialAd extends InterstitialAd implements AcbFakeInterstitialActivity.ShownAd {
    public FakeInterstitialAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    @Override
    public final void onShown() {
        // Counts the show through the base display path once the fake screen reports it is
        // visible.
        this.display();
    }

    @Override
    public final void showInternal(Activity activity) {
        try {
			Intent intent = new Intent(AppState.getContext(), AcbFakeInterstitialActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Set before startActivity so that the activity picks up this ad when it is created.
			AcbFakeInterstitialActivity.setPendingAd(this);
            AppState.getContext().startActivity(intent);
        } catch (Throwable ignored) {
            // If the start fails, error code 9 is raised through the load-failure path.
            this.notifyLoadFailed(AdErrorFactory.createErrorByCode(9));
        }
    }

    @Override
    public final void onClicked() {
        handleClick();
    }

    @Override
    public final void onClosed() {
        this.handleClose();
    }
}
