package com.ad.adcaffe.adview;

/**
 * Hears how a bid request ended: the ad that holds the bid, or why there is none.
 */
public interface BidRequestListener {
    void onResponse(AdCaffeAd ad);

    void onFail(Exception e);
}
