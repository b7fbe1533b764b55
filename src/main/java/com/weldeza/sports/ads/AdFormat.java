package com.weldeza.sports.ads;

/**
 * The ad format.
 *
 */
public enum AdFormat {

    BANNER,
    INTERSTITIAL,
    SPLASH,
    REWARDEDVIDEO
}
