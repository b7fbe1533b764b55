/*
 * Runnable that captures attribution values: media, channel, store, agency, a custom value, and
 * campaign and adset ids. When run, it hands them to the manager's ConfigManager by posting a
 * ConfigManager.ConfigTask onto the shared worker handler.
 */
package com.weldeza.sports.ads;

public final class AdConfigPoster implements Runnable {
    final AdsManager adsManager;
    final String media;
    final String channel;
    final String store;
    final String agency;
    final String custom;
    final String campaignId;
    final String adsetId;

    public AdConfigPoster(AdsManager adsManager, String media, String channel, String store, String agency, String custom, String campaignId, String adsetId) {
        this.adsManager = adsManager;
        this.media = media;
        this.channel = channel;
        this.store = store;
        this.agency = agency;
        this.custom = custom;
        this.campaignId = campaignId;
        this.adsetId = adsetId;
    }

    @Override
    public final void run() {
        // Read when the task runs, not at construction, so it sees the ConfigManager created by
        // loadConfig; before that the field is still null.
        ConfigManager adConfig = this.adsManager.adConfig;
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new ConfigManager.ConfigTask(adConfig, media, channel, store, agency, custom, campaignId, adsetId));
    }
}
