package com.ad.adcaffe.Model;

/**
 * One ad of an ad-server response. adformat: 1 express, 2 interstitial, 3 native, 4 splash,
 * 5 rewarded.
 */
public class Ad {
    public int adformat;
    public double price;
    public String adm;

    public double getPrice() {
        return price;
    }
}
