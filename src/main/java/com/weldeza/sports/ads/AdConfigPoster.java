package com.weldeza.sports.ads;

/**
 * Reads adsManager.adConfig when it runs, not when it is built. That field stays null until
 * loadConfig creates it. The seven strings are passed unchanged to a ConfigTask on the worker
 * handler.
 */
public final class AdConfigPoster implements Runnable {
    final AdsManager adsManager;
    final String text1;
    final String text2;
    final String text3;
    final String text4;
    final String text5;
    final String text6;
    final String text7;

    public AdConfigPoster(AdsManager adsManager, String text1, String text2, String text3, String text4, String text5, String text6, String text7) {
        this.adsManager = adsManager;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
    }

    @Override
    public final void run() {
        ConfigManager adConfig = this.adsManager.adConfig;
        String text1 = this.text1;
        String text2 = this.text2;
        String text3 = this.text3;
        String text4 = this.text4;
        String text5 = this.text5;
        String text6 = this.text6;
        String text7 = this.text7;
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new ConfigManager.ConfigTask(adConfig, text1, text2, text3, text4, text5, text6, text7));
    }
}
