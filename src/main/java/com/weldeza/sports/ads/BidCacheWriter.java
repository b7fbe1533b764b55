/*
 * Builds one BidResult per bid, recording the response id and the time of construction, and files
 * it in the AdCacheRegistry map that matches the ad's format, keyed by placement id. A later bid
 * for the same placement and format goes into the same slot. Because the method is static
 * synchronized, writes from different threads go in one at a time, and each map's own lock is then
 * held around its put.
 */
package com.weldeza.sports.ads;

import com.ad.adcaffe.Model.Ad;

public final class BidCacheWriter {
    /**
     * Stores the bid under placeID in the registry map for ad.adformat: 1 express, 2 interstitial,
     * 3 native, 4 splash, 5 rewarded. Any other format stores nothing.
     */
    public static synchronized void addToCache(String placeID, Ad ad, String responseID) {
        // This is declared once and assigned inside each case. A format outside 1 to 5 never
        // builds a BidResult, so such a call has no effect.
        BidResult bidResult;
        // The switch reads ad.adformat, so ad must be non-null.
        switch (ad.adformat) {
            case 1:
                bidResult = new BidResult(ad, responseID);
                AdCacheRegistry instance = AdCacheRegistry.getInstance();
                // Each map has its own lock, held on top of the class lock of this synchronized
                // method.
                synchronized (instance.expressLock) {
                    // The responseID passed in becomes both requestId and token of the stored
                    // BidResult, so a later win or loss notice names the bid by that response's
                    // id.
                    instance.expressAds.put(placeID, bidResult);
                }
                break;
            case 2:
                bidResult = new BidResult(ad, responseID);
                AdCacheRegistry instance2 = AdCacheRegistry.getInstance();
                synchronized (instance2.interstitialLock) {
                    instance2.interstitialAds.put(placeID, bidResult);
                }
                break;
            case 3:
                bidResult = new BidResult(ad, responseID);
                AdCacheRegistry instance3 = AdCacheRegistry.getInstance();
                synchronized (instance3.nativeLock) {
                    instance3.nativeAds.put(placeID, bidResult);
                }
                break;
            case 4:
                bidResult = new BidResult(ad, responseID);
                AdCacheRegistry instance4 = AdCacheRegistry.getInstance();
                synchronized (instance4.splashLock) {
                    instance4.splashAds.put(placeID, bidResult);
                }
                break;
            case 5:
                bidResult = new BidResult(ad, responseID);
                AdCacheRegistry instance5 = AdCacheRegistry.getInstance();
                synchronized (instance5.rewardedLock) {
                    instance5.rewardedAds.put(placeID, bidResult);
                }
                break;
        }
    }
}
