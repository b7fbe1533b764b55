package com.ad.adcaffe.adview;

/**
 * What a rewarded video's page may call on its view, as "adcaffejava": the reward besides the
 * close button and the end of the video.
 */
public interface AdcaffeRewardedVideoWebViewBridge extends AdcaffeWebViewBridge {
    void onReward();
}
