/*
 * Callbacks a splash ad uses to report its load, error, click and close events.
 */
package com.weldeza.sports.ads;

public interface AdStateListener {

    void onAdLoaded(BaseSplashAd ad);

    void onAdError(ErrorResult error);

    void onAdClicked(BaseSplashAd ad);

    void onAdClosed(BaseSplashAd ad);
}
