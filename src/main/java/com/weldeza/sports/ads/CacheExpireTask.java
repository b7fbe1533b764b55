/*
 * Timer task that hands the ad to its cache-expire listener if one is still set; after release()
 * it does nothing.
 */
package com.weldeza.sports.ads;

final class CacheExpireTask implements Runnable {
    final BaseAd ad;

    CacheExpireTask(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        if (ad.cacheExpireListener != null) {
            ad.cacheExpireListener.onCacheExpired(ad);

        }
    }
}
