/*
 * Builds a VendorConfig for placeholder ads from a placement name alone. parse fills a Builder by
 * reading settings from a raw map, and the Builder wraps a new FakeAdConfig that build returns.
 * The ad size is fixed and the load options are fresh each time.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;
import java.util.Map;

public final class FakeAdConfig extends VendorConfig {
    protected FakeAdConfig() {
        super();
        // Gives the config a waterfall item backed by an empty map, so placementInfo is never
        // null.
        this.placementInfo = new PlacementConfig.WaterfallItem(new HashMap<String, Object>());
    }

    @Override
    public final AdSize getAdSize() {
        // Fixed size, the same for every placement.
        return new AdSize(300, 250);
    }

    @Override
    public final LoadOptions getLoadOptions() {
        // A new default LoadOptions on each call, so a caller's changes don't carry over to other
        // callers.
        return new LoadOptions();
    }

	public static FakeAdConfig parse(String placement) {
		Builder builder = new Builder();
		// This map is new and empty when the lookups below read it, so none of the values come
		// from stored configuration. Only the placement, the ids and the common config are set
		// from real arguments.
		Map<String, Object> rawConfig = new HashMap<>();
		builder.setRawConfig(rawConfig);
		builder.setAdapterName(JsonValues.getStringOr(rawConfig, "", "adType"));
		builder.setContentUrl(JsonValues.getStringOr(rawConfig, "", "contentUrl"));
		builder.setIds("fakeid");
		builder.setCpm(JsonValues.getFloat(rawConfig, 0f, "cpmInfo", "Others", "cpm"));
		builder.setEcpm(JsonValues.getFloat(rawConfig, 0f, "ecpm"));
		builder.setCountPerLoad(JsonValues.getInt(rawConfig, 0, "countPerLoad"));
		builder.setLoadCount(JsonValues.getInt(rawConfig, 0, "loadCount"));
		builder.setNetworkType(NetworkType.fromString(JsonValues.getString(rawConfig, "networkType")));
		builder.setPriceRatio(JsonValues.getFloat(rawConfig, (float) 0, "priceRatio"));
		builder.setUiStyle(JsonValues.getStringOr(rawConfig, "", "uiStyle"));
		builder.setCloseButtonStyle(JsonValues.getStringOr(rawConfig, "TYPE_2", "closeButtonStyle"));
		builder.setPlacement(placement);
		builder.setFlashEnable(JsonValues.getBoolean(rawConfig, false, "flashEnable"));
		builder.setFlashCount(JsonValues.getInt(rawConfig, 0, "flashCount"));
		builder.setFlashInterval((long) JsonValues.getInt(rawConfig, 0, "flashInterval"));
		builder.setRewardedCoinsMax(JsonValues.getInt(rawConfig, 0, "rewardedCoins", "max"));
		builder.setRewardedCoinsMin(JsonValues.getInt(rawConfig, 0, "rewardedCoins", "min"));
		builder.setAdConfig(new PlacementConfig.CommonConfig("fake", rawConfig));

		// The filter is compared without case, so "LINK" gives content type 2. A value other than
		// app, link or both leaves the content type unset.
		String adTypeFilter = JsonValues.getStringOr(rawConfig, "", "adContentType", "adTypeFilter");
		if (adTypeFilter.equalsIgnoreCase("app")) {
			builder.setAdContentType(1);
		} else if (adTypeFilter.equalsIgnoreCase("link")) {
			builder.setAdContentType(2);
		} else if (adTypeFilter.equalsIgnoreCase("both")) {
			builder.setAdContentType(3);
		}

		// The cast needs build to return the FakeAdConfig that the Builder passed to its base
		// class.
		return (FakeAdConfig)builder.build();
	}

    public static final class Builder extends VendorConfigBuilder {
        Builder() {
            super(new FakeAdConfig());
        }
    }
}
