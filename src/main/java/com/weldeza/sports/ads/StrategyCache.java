/*
 * Keeps ad waterfall strategies per placement in a locked in-memory map, backed by one JSON file
 * per placement under the app's files directory, and turns a cached strategy into the PoolConfig
 * the loader uses. loadStrategy checks memory, then disk, and promotes usable disk entries into
 * memory. saveStrategy and cacheStrategy apply the same guard, so only strategies with a non-zero
 * id that are valid or enabled are stored. resolveWaterfall prefers a merged, unexpired cached
 * waterfall and otherwise falls back to the placement's own pool config. It also holds SDK
 * version, user agent and bundle name strings for other classes.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StrategyCache {
    /**
     * Age limit for a cached merged waterfall in milliseconds: 7,200,000 ms is two hours.
     */
    public static int maxAgeMs = 7200000;

    // ===================================================================
    // Constants & Config 常量和配置
    // ===================================================================

    private static String sdkVersion = "";
    private static String userAgent = "";
    private static String bundleName = "";
    /**
     * Keyed by placement id; every read and write goes through lock.
     */
    private static Map<String, WaterfallConfig> memoryCache = new HashMap<>();
    private static final Object lock = new Object();
    /**
     * Set once the strategy directory exists, so later calls skip the existence check; it stays
     * false if mkdir fails, so the next call tries again.
     */
    private static boolean dirCreated;

    public static PlacementConfig.PoolConfig resolveWaterfall(Context context, PlacementConfig config, WaterfallConfig cached) {
        if (config == null) {
            return null;
        }
        // The config's own pool object is returned flagged disabled whenever no fresh merged
        // waterfall replaces it, so callers can tell the two cases apart by enabled.
        PlacementConfig.PoolConfig result = config.poolConfig;
        result.enabled = false;
        // A passed-in strategy skips the memory and disk lookup.
        WaterfallConfig from = cached != null ? cached : loadStrategy(context, config.placementId);
        if (from != null && from.isMerged()) {
            long updateTs = from.expireTime;
            // expireTime holds the last update time; for example, a strategy updated at T counts
            // as expired from T + 7,200,000 on, since the check is inclusive.
            boolean expired = System.currentTimeMillis() - updateTs >= (long) maxAgeMs;
            if (!expired) {
                JSONObject params = new JSONObject();
                try {
                    // The merged array is wrapped as {"waterfall": [...]} and converted to a map,
                    // the shape the PoolConfig constructor is given; on any exception the fallback
                    // pool is returned.
                    params.put("waterfall", from.getMergedWaterfall());
                    Map<String, Object> map = JsonMapUtils.toMap(params);
                    result = new PlacementConfig.PoolConfig(map, config.placementId, config.common);
                    result.enabled = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    // ===================================================================
    // Cache 缓存
    // ===================================================================


    public static WaterfallConfig loadStrategy(Context context, String placementId) {
        if (placementId == null || placementId.length() == 0) {
            return null;
        }
        // Memory is consulted first; a miss falls through to the file, which is only read when it
        // exists as a regular file.
        if (memoryCache != null && memoryCache.size() > 0) {
            WaterfallConfig cached = getCachedStrategy(placementId);
            if (cached != null) {
                return cached;
            }
        }
        File cacheFile = getCacheFile(context, placementId);
        String fileContent = null;
        if (cacheFile.isFile() && cacheFile.exists()) {
            byte[] fileData = ConfigFileUtils.readFile(cacheFile, false);
            if (fileData != null) {
                fileContent = new String(fileData);
            }
        }
        if (fileContent == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(fileContent);
            // Keys mirror saveStrategy: strategy_ts feeds the constructor's second argument, and
            // saveStrategy writes that key from the placementId field.
            long timeoutMs = json.optLong("detailedwaterfall_ts", 0);
            long version = json.optLong("strategy_ts");
            int strategyId = json.optInt("strategy_id", 0);
            JSONArray rawTiers = json.optJSONArray("concise_waterfall");
            JSONArray vendorGroups = json.optJSONArray("detailed_waterfall");
            JSONArray merged = json.optJSONArray("content");
            long expireTime = json.optLong("strategy_update_ts");
            boolean isEnabled = json.optBoolean("strategy_serverbidding_flag");
            WaterfallConfig entry = new WaterfallConfig(strategyId, version, rawTiers, timeoutMs, vendorGroups, expireTime, merged);
            entry.isEnabled = isEnabled;
            // Entries that are neither valid nor server-enabled yield null and are not cached;
            // others are returned, and are cached in memory when their id is non-zero.
            if (!entry.isValid() && !isEnabled) {
                entry.timeoutMillis = 0;
                entry.strategyId = 0;
                entry.placementId = 0;
                entry.mergedWaterfall = null;
                entry.rawWaterfall = null;
                entry.vendorGroupsJson = null;
                entry.tiers = null;
                entry.mergeState = 0;
            } else {
                cacheStrategy(placementId, entry);
                return entry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static WaterfallConfig getCachedStrategy(String placementId) {
        if (placementId != null && placementId.length() > 0) {
            synchronized (lock) {
                return memoryCache.get(placementId);
            }
        }
        return null;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Appends a fixed suffix for ad types 1 to 5, else "unknown"; for example ("Foo", 3) gives
     * "foonative".
     */
    public static String formatTypeName(String baseName, int adType) {
        String suffix;
        switch (adType) {
            case 1:
                suffix = "banner";
                break;
            case 2:
                suffix = "interstitial";
                break;
            case 3:
                suffix = "native";
                break;
            case 4:
                suffix = "splash";
                break;
            case 5:
                suffix = "rewardedvideo";
                break;
            default:
                suffix = "unknown";
                break;
        }
        return baseName.toLowerCase() + suffix;
    }

    public static void saveStrategy(Context context, String placementId, WaterfallConfig config) {
        int strId = config.strategyId;
        // Same guard as cacheStrategy: id 0, or a config that is neither valid nor enabled, writes
        // nothing and leaves any earlier file as it is.
        if (strId == 0 || (!config.isValid() && !config.isEnabled)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("strategy_id", strId);
            json.put("strategy_ts", config.placementId);
            JSONArray conciseWaterfall = config.rawWaterfall;
            // Empty or missing arrays are omitted, so loadStrategy reads them back as null.
            if (conciseWaterfall != null && conciseWaterfall.length() > 0) {
                json.put("concise_waterfall", conciseWaterfall);
            }
            json.put("detailedwaterfall_ts", config.timeoutMillis);
            JSONArray detailedWaterfall = config.vendorGroupsJson;
            if (detailedWaterfall != null && detailedWaterfall.length() > 0) {
                json.put("detailed_waterfall", detailedWaterfall);
            }
            json.put("strategy_update_ts", config.expireTime);
            json.put("strategy_serverbidding_flag", config.isEnabled);
            JSONArray mergedWaterfall = config.getMergedWaterfall();
            if (mergedWaterfall != null && mergedWaterfall.length() > 0) {
                json.put("content", mergedWaterfall);
            }
            File cacheFile = getCacheFile(context, placementId);
            ConfigFileUtils.writeString(cacheFile, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cacheStrategy(String placementId, WaterfallConfig config) {
        // Besides the saveStrategy guard, the placement id must be non-empty.
        if (config.strategyId != 0 && (config.isValid() || config.isEnabled)
                && placementId != null && placementId.length() > 0) {
            synchronized (lock) {
                memoryCache.put(placementId, config);
            }
        }
    }


    // ===================================================================
    // Other Capabilities 其他能力
    // ===================================================================

    public static void setSdkInfo(String sdkVer, String ua, String bundle) {
        // Stored for the static getters; each call replaces all three.
        sdkVersion = sdkVer;
        userAgent = ua;
        bundleName = bundle;
    }

    private static File getCacheFile(Context context, String placementId) {
        String base = context.getFilesDir().getPath() + "/adserverstrategy/";
        // Collapses any run of slashes into a single one.
        String dirPath = base.replaceAll("/+", "/");
        if (!dirCreated) {
            File dir = new File(dirPath);
            boolean exists = dir.exists();
            if (!exists) {
                exists = dir.mkdir();
            }
            dirCreated = exists;
        }
        // The file is named by CryptoUtils.md5 of the placement id rather than by the id itself.
        String hashed = CryptoUtils.md5(placementId);
        return new File(dirPath, hashed);
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static String getBundleName() {
        return bundleName;
    }
}
