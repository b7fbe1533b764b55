package com.ad.adcaffe.adview;

/**
 * What an ad's page may call on its view, as "adcaffejava".
 */
public interface AdcaffeWebViewBridge {
    void showClose();

    void onPlayEnd();
}
