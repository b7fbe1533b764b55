/*
 * Warning step of the expiry chain: it replaces the ad's expire timer with one that runs
 * ExpiredTask 10 seconds later, and only logs the warning.
 */
package com.weldeza.sports.ads;

final class WillExpireTask implements Runnable {
    final BaseAd ad;

    WillExpireTask(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        if (ad.expireListener != null) {
            GoldenEyeLogger.debugTagged(BaseAd.TAG, "onAdWillExpired");
        }
        if (ad.expireTimer != null) {
            ad.expireTimer.cancel();
        }
        ad.expireTimer = new RepeatingTimer();
        ad.expireTimer.start(new ExpiredTask(ad), 10000);
    }
}
