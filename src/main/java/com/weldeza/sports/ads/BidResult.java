package com.weldeza.sports.ads;

import com.ad.adcaffe.Model.Ad;

/**
 * An AdCaffe bid kept for its placement until shown: the ad and the response it came in.
 */
public final class BidResult {
    public final Ad ad;
    public final String requestId;
    /** The token a win or loss notice names the bid by: the response's id. */
    public final String token;
    public final long time = System.currentTimeMillis();

    public BidResult(Ad ad, String requestId) {
        this.ad = ad;
        this.requestId = requestId;
        this.token = requestId;
    }
}
