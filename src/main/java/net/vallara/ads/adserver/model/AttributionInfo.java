/*
 * Holds one user's install attribution with no logic: public snake_case fields, each with a
 * matching getter and setter.
 */
package net.vallara.ads.adserver.model;

/**
 * The install attribution the ad server knows for this user, as its JSON names it.
 */
public class AttributionInfo {
    public String media_source;
    public String channel;
    public String campaign_id;
    public String adset_id;
    public String ad_id;
    public String agency;
    /**
     * Unset, act_ts reads 0 and the string fields read null.
     */
    public long act_ts;

    /**
     * The setters keep the fields' underscores, so the get and set names match the field names
     * exactly.
     */
    public void setMedia_source(String mediaSource) { this.media_source = mediaSource; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setCampaign_id(String campaignId) { this.campaign_id = campaignId; }
    public void setAdset_id(String adsetId) { this.adset_id = adsetId; }
    public void setAd_id(String adId) { this.ad_id = adId; }
    public void setAgency(String agency) { this.agency = agency; }
    public void setAct_ts(long actTs) { this.act_ts = actTs; }

    public String getMedia_source() { return media_source; }
    public String getChannel() { return channel; }
    public String getCampaign_id() { return campaign_id; }
    public String getAdset_id() { return adset_id; }
    public String getAd_id() { return ad_id; }
    public String getAgency() { return agency; }
    public long getAct_ts() { return act_ts; }
}
