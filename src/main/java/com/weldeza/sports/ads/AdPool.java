package com.weldeza.sports.ads;

import android.content.Context;

import com.ad.adcaffe.Model.Ad;

import java.util.ArrayDeque;

/**
 * AdCaffe ads waiting to be shown, first in first out, one pool a process (AdCaffeProvider hands
 * them to the other processes).
 */
public final class AdPool {
    private static AdPool instance;
    private final ArrayDeque<Ad> nativeAds = new ArrayDeque<>();
    private final ArrayDeque<Ad> interstitialAds = new ArrayDeque<>();

    public static synchronized AdPool of(Context context) {
        if (instance == null) {
            instance = new AdPool();
        }
        return instance;
    }

    public synchronized Ad pollNativeAd() {
        return nativeAds.poll();
    }

    public synchronized Ad pollInterstitialAd() {
        return interstitialAds.poll();
    }

    public synchronized int getInterstitialPoolSize() {
        return interstitialAds.size();
    }

    public synchronized void addInterstitialAd(Ad ad) {
        if (ad != null) {
            interstitialAds.add(ad);
        }
    }
}
