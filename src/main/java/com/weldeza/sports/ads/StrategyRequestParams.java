/*
 * Holds the values for one placement's strategy request, grouped as imp, app and device values.
 * The constructor copies the strategy timing and user values it is given, and reads the tag id, ad
 * type and placement id from the PlacementConfig.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of one ad-server strategy request for a placement. hasTags is false when the
 * placement has no tag id, and then no request is sent.
 */
final class StrategyRequestParams {
    final boolean hasTags;
    final String tagId;
    final String impAdType;
    final int impStrategyId;
    final long impStrategyTs;
    final long impWaterfallTs;
    final int impTestPercentage;
    final float impFloorPrice;
    final Map<String, Object> impExt = new HashMap<>();
    final String appUserGroup;
    final String appCountryCode;
    final String appChannel;
    final long appInstallTime;
    final int appActiveDays;
    final String appSdkVersion;
    final Map<String, Object> appExt = new HashMap<>();
    /**
     * deviceExt and appExt stay empty here; impExt gets one entry, the placement id.
     */
    final Map<String, Object> deviceExt = new HashMap<>();

    StrategyRequestParams(Context context, long strategyTs, int strategyId, long waterfallTs, int testPercentage,
                          String userGroup, String countryCode, String channel, long installTime, int activeDays,
                          PlacementConfig config) {
        this.tagId = config.tagid;
        // A null tag id and an empty one both give false.
        this.hasTags = tagId != null && !tagId.isEmpty();
        // A config without a common section gives an empty ad type instead of failing.
        this.impAdType = config.common == null ? "" : config.common.adType;
        this.impStrategyId = strategyId;
        this.impStrategyTs = strategyTs;
        this.impWaterfallTs = waterfallTs;
        this.impTestPercentage = testPercentage;
        // The floor price is always 0, whatever the config holds.
        this.impFloorPrice = 0f;
        this.appUserGroup = userGroup;
        this.appCountryCode = countryCode;
        this.appChannel = channel;
        this.appInstallTime = installTime;
        this.appActiveDays = activeDays;
        // The SDK version is taken from VersionTracker rather than passed in.
        this.appSdkVersion = VersionTracker.versionCodeText();
        this.impExt.put("placement", config.placementId);
    }
}
