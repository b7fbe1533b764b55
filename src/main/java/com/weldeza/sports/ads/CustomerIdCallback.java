/*
 * Receives the customer user id from HSApplication and passes it to AcbAdsProvider; the stored
 * AdsManager is not used.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import net.vallara.AcbAdsProvider;

final class CustomerIdCallback implements HSApplication.CustomerUserIdCallback {
    final AdsManager adsManager;

    CustomerIdCallback(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public final void onCustomerUserIdReceived(String userId) {
        AcbAdsProvider.setCustomerUserId(userId);
    }
}
