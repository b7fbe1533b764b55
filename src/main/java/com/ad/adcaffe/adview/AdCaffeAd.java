package com.ad.adcaffe.adview;

/**
 * An AdCaffe ad of any format, as a bid hands it back to its BidRequestListener.
 */
public interface AdCaffeAd {
}
