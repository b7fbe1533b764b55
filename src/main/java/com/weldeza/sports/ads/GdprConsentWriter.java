/*
 * Worker-thread task that copies the manager's current GDPR flags into a Bundle. It then writes
 * them through the AcbAdsProvider content provider with the IAB GDPR write method.
 */
package com.weldeza.sports.ads;

import android.os.Bundle;

import net.vallara.AcbAdsProvider;

final class GdprConsentWriter implements Runnable {
    final AdsManager adsManager;

    GdprConsentWriter(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        // Read when the task runs, so a change made after posting but before running is what gets
        // written.
        bundle.putBoolean("isGdprUser", this.adsManager.isGdprUser());
        bundle.putBoolean("isGdprConsentGranted", this.adsManager.isConsentAllowed());
        ProviderCaller.callProvider(AppState.getContext(), AcbAdsProvider.getProviderUri(AppState.getContext()), "METHOD_WRITE_IAB_GDPR_PREFERENCE", bundle);
    }
}
