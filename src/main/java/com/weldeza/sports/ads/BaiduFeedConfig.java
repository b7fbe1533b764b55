/*
 * Reads an app id and a placement id from the same Application config section. The constructor
 * arguments are entry keys, not the values.
 */
package com.weldeza.sports.ads;

public final class BaiduFeedConfig {
	public String appId;
	public String placementId;

	public BaiduFeedConfig(String appIdKey, String placementIdKey) {
		appId = DefaultConfig.getString("Application", "BaiduFeed", appIdKey);
		placementId = DefaultConfig.getString("Application", "BaiduFeed", placementIdKey);
	}
}
