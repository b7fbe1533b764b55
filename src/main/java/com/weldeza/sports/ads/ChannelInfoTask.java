/*
 * Sends a set of channel attribution values to the ad config provider. The constructor captures
 * the owning ConfigManager and seven strings, and run, on whatever thread executes the task,
 * passes them in one provider call.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Bundle;

import net.vallara.goldeneye.config.AcbAdConfigProvider;

public final class ChannelInfoTask implements Runnable {
    final String agency;
    final String campaignId;
    final String customId;
    final String adSetId;
    final String media;
    final ConfigManager owner;
    final String store;
    final String subChannel;


    public ChannelInfoTask(ConfigManager configManager, String media, String subChannel, String store, String agency, String customId, String campaignId, String adSetId) {
        this.owner = configManager;
        this.media = media;
        this.subChannel = subChannel;
        this.store = store;
        this.agency = agency;
        this.customId = customId;
        this.campaignId = campaignId;
        this.adSetId = adSetId;
    }

    @Override
    public final void run() {
        ConfigManager configManager = this.owner;
        String media = this.media;
        String subChannel = this.subChannel;
        String store = this.store;
        String agency = this.agency;
        String customId = this.customId;
        String campaignId = this.campaignId;
        String adSetId = this.adSetId;
        Context context = configManager.context;
        String configFileName = configManager.configFileName;
        // Starts from the bundle that ConfigStore builds for the owner's config file name, then
        // adds the seven values. The keys for media, sub channel and store have the same names
        // that RemoteConfigFetcher reads from its channel preferences.
        Bundle buildConfigBundle = ConfigStore.buildConfigBundle(configFileName);
        buildConfigBundle.putString("channel_media", media);
        buildConfigBundle.putString("channel_sub_channel", subChannel);
        buildConfigBundle.putString("channel_store", store);
        buildConfigBundle.putString("channel_agency", agency);
        buildConfigBundle.putString("channel_customId", customId);
        buildConfigBundle.putString("channel_compaign_id", campaignId);
        buildConfigBundle.putString("channel_ad_set_id", adSetId);
        // Calls the provider method method_set_channel. Null values are put into the bundle as
        // given, since putString accepts null.
        ProviderCaller.callProvider(context, AcbAdConfigProvider.getProviderUri(context), "method_set_channel", buildConfigBundle);
    }
}
