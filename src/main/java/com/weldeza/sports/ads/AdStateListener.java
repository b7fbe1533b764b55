package com.weldeza.sports.ads;

/**
 * Lifecycle callbacks for a single splash ad. Errors carry no ad instance.
 */
public interface AdStateListener {

    void onAdLoaded(SplashAd2 ad);

    void onAdError(ErrorResult error);

    void onAdClicked(SplashAd2 ad);

    void onAdClosed(SplashAd2 ad);
}
