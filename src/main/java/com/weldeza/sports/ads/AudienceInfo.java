/*
 * Holds one user's install attribution as plain fields: the strings start empty, both enums start
 * at UNKNOWN, isDefault starts true and isSearch starts false.
 */
package com.weldeza.sports.ads;

/**
 * The install attribution of this user as autopilot stores it (see AutopilotPrefs).
 */
public final class AudienceInfo {
    public enum UaGender { UNKNOWN, MALE, FEMALE }

    public enum InstallMode { UNKNOWN, ORGANIC, NON_ORGANIC }

    public boolean isDefault = true;
    public boolean isSearch;
    public String campaign = "";
    public String campaignId = "";
    public String adId = "";
    public String adset = "";
    public String adsetId = "";
    public String adsetSalePoint = "";
    public String agency = "";
    public String mediaSource = "";
    public String downloadChannel = "";
    public String uaAge = "";
    public UaGender uaGender = UaGender.UNKNOWN;
    public InstallMode installMode = InstallMode.UNKNOWN;
}
