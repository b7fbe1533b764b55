/*
 * Callbacks for an ad's lifecycle: show, click, skip, completion, reward, close and error codes.
 */
package com.weldeza.sports.ads;

/**
 * 广告事件监听
 */
public interface AdEventListener {

    void onAdClose();

    void onAdClick();

    void onAdReward();

    void onAdError(String code);

    void onAdComplete();

    void onAdShow();

    void onAdSkip();
}
