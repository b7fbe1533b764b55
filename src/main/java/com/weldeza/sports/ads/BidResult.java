package com.weldeza.sports.ads;

import com.ad.adcaffe.Model.Ad;

/**
 * An AdCaffe bid kept for its placement until shown: the ad and the response it came in.
 */
public final class BidResult {
    public final Ad ad;
    public final String responseId;
    public final long time = System.currentTimeMillis();

    public BidResult(Ad ad, String responseId) {
        this.ad = ad;
        this.responseId = responseId;
    }
}
