/*
 * Last step of the expiry chain: it marks the ad expired in every case, then notifies and logs
 * only if an expire listener is set.
 */
package com.weldeza.sports.ads;

final class ExpiredTask implements Runnable {
    final BaseAd ad;

    ExpiredTask(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        this.ad.expired = true;
        if (this.ad.expireListener != null) {
            this.ad.expireListener.onExpired(this.ad);
            GoldenEyeLogger.debugTagged(BaseAd.TAG, "onAdExpired");
        }
    }
}
