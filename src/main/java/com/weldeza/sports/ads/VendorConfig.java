/*
 * Parses one raw ad-source entry, a map of JSON values, into a VendorConfig through fromMap, which
 * reads each key with a default, resolves country-specific prices and fills a builder that clamps
 * some values. The builder's build returns null when no id list was given, and create wraps
 * fromMap for a single id with a fixed price. Other code then reads the public fields, the copy of
 * every raw key kept in extras, and helpers that check the network type, build an animation
 * setting and format the config for logs.
 */
package com.weldeza.sports.ads;

import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VendorConfig implements Cloneable {
    public PlacementConfig.CommonConfig adConfig;
    public PlacementConfig.WaterfallItem placementInfo;
    public AdapterConfig adapterConfig;
    /**
     * Stays 0 unless set; the builder turns negative prices into 0.
     */
    public float cpm = 0f;
    /**
     * -1 marks no ecpm; fromMap also ends at -1 when no ecpm key is found.
     */
    public float ecpm = -1f;
    public boolean flashEnable;
    public int flashCount;
    public long flashInterval;
    public float realtimeBiddingPrice = -1f;
    private int fallbackPriority = -1;
    /**
     * countPerLoad and loadCount are at least 1 when set through the builder, which maps zero or
     * negative input to 1.
     */
    public int countPerLoad = 1;
    public int loadCount = 1;
    private NetworkType networkType = DEFAULT_NETWORK_TYPE;
    private float priceRatio = 1;
    /**
     * Set by fromMap from the id list; describe, joinIds and toString print them.
     */
    public String[] ids = null;
    public String uiStyle = "";
    public String closeButtonStyle = "";
    public boolean bidding = false;
    public Map<String, Object> extras = new HashMap<>();// keep extra content
    /**
     * 1 for app, 2 for link, 3 for both or any other filter; toString prints these names.
     */
    private int adContentType = 3;
    /**
     * The string "null" until fromMap sets the placement passed to it.
     */
    public String placement = "null";
    private String contentUrl = "";
    /**
     * The map fromMap was given, kept for later reads such as needBubble.
     */
    public Map<String, ?> rawConfig;

    public static final Float DEFAULT_PREEMPTION_RATIO = 2.0f;

    private static final NetworkType DEFAULT_NETWORK_TYPE = NetworkType.ALL;

    int rewardedCoinsMin = 1;
    int rewardedCoinsMax = 1;
    private int spareCount = 0;
    /**
     * fromMap replaces any ratio below 1 with this default of 2.
     */
    public float showPreemptionRatio = DEFAULT_PREEMPTION_RATIO;

    public enum NetworkType {
        ALL(0), ONLY_WIFI(1), ONLY_NOT_WIFI(2);

        /**
         * Keys are each constant's number as a string: "0", "1" and "2".
         */
        private static final HashMap<String, NetworkType> valueMap;

        private int value = 0;

        NetworkType(int value) {
            this.value = value;
        }

        static {
            valueMap = new HashMap<>();
            for (NetworkType network : NetworkType.values()) {
                valueMap.put(
                        String.valueOf(network.value),
                        network
                );
            }
        }

        /**
         * Unknown or null strings give ALL; for example "1" gives ONLY_WIFI and "wifi" gives ALL.
         */
        public static NetworkType fromString(String type) {
            if (type == null) {
                return DEFAULT_NETWORK_TYPE;
            }
            NetworkType value = valueMap.get(type);
            return value == null ? DEFAULT_NETWORK_TYPE : value;
        }
    }

    /**
     * Builds a minimal raw map with one id and bidding on, then sets cpm and ecpm straight to the
     * given price, so both replace the parsed defaults and a negative price is not clamped.
     */
    public static VendorConfig create(String adapter, String placement, float cpm, PlacementConfig.CommonConfig adConfig, String adId) {
        Map<String, Object> config = new HashMap<>();
        config.put("adType", adapter);
        config.put("bidding", "bidding");
        config.put("id_constrain", "adcaffepanda_000");
        List<String> id = new ArrayList<>();
        id.add(adId);
        config.put("id", id);
        VendorConfig vendorConfig = VendorConfig.fromMap(config, placement, adConfig);
        if (vendorConfig != null) {
            vendorConfig.cpm = cpm;
            vendorConfig.ecpm = cpm;
        }
        return vendorConfig;
    }

    public static VendorConfig fromMap(Map<String, ?> configMap, String placement, PlacementConfig.CommonConfig commonConfig) {
        VendorConfigBuilder builder = new VendorConfigBuilder()
                .setRawConfig(configMap)
                .setAdapterName(JsonValues.getStringOr(configMap, "", "adType"))
                .setContentUrl(JsonValues.getStringOr(configMap, "", "contentUrl"));

        // Non-string entries in the id list are skipped; an absent list leaves ids null, which
        // makes build return null.
        List<?> value = JsonValues.getList(configMap, "id");
        if (value != null) {
            List<String> strings = new ArrayList<>();

            for (Object o : value) {
                if (o instanceof String) {
                    strings.add((String) o);
                }
            }

            String[] realIds = new String[strings.size()];
            strings.toArray(realIds);
            builder.setIds(realIds);
        }

        // The country code picks the price entries; when the config lookup gives null, the device
        // locale's country is used.
        String countryCode = AdConfigManager.getStringConfig("CN", "country");
        if (countryCode == null) {
            countryCode = Locale.getDefault().getCountry();
        }
        // cpm is read from cpmInfo under the country, then under others, else 0; for example
        // cpmInfo {others: 1.5} with no country entry gives 1.5.
        float realCpm = JsonValues.getFloat(configMap, -1f, "cpmInfo", countryCode);
        if (realCpm < 0) {
            realCpm = JsonValues.getFloat(configMap, 0f, "cpmInfo", "others");
        }
        builder.setCpm(realCpm);

        // -2 marks not found, since -1 is itself a result meaning no ecpm: a top-level number
        // wins, then the country entry, then others, else -1. Any result below -1 moves on to the
        // next path.
        float realEcpm = JsonValues.getFloat(configMap, -2f, "ecpm");
        if (realEcpm < -1) {
            realEcpm = JsonValues.getFloat(configMap, -2f, "ecpm", countryCode);
            if (realEcpm < -1) {
                realEcpm = JsonValues.getFloat(configMap, -1f, "ecpm", "others");
            }
        }
        builder.setEcpm(realEcpm);

        // closeButtonStyle defaults to TYPE_2, flash interval to 1000 and flash count to -1;
        // bidding is true only when the bidding key is exactly the string bidding, and a missing
        // key counts as non-bidding.
        builder.setCountPerLoad(JsonValues.getInt(configMap, 1, "countPerLoad"))
                .setLoadCount(JsonValues.getInt(configMap, 1, "loadCount"))
                .setNetworkType(NetworkType.fromString(JsonValues.getString(configMap, "networkType")))
                .setPriceRatio(JsonValues.getFloat(configMap, 1, "priceRatio"))
                .setUiStyle(JsonValues.getStringOr(configMap, "", "uiStyle"))
                .setCloseButtonStyle(JsonValues.getStringOr(configMap, "TYPE_2", "closeButtonStyle"))
                .setPlacement(placement)
                .setFlashEnable(JsonValues.getBoolean(configMap, false, "flashEnable"))
                .setFlashCount(JsonValues.getInt(configMap, -1, "flashCount"))
                .setFlashInterval(JsonValues.getInt(configMap, 1000, "flashInterval"))
                .setRewardedCoinsMax(JsonValues.getInt(configMap, 1, "rewardedCoins", "max"))
                .setRewardedCoinsMin(JsonValues.getInt(configMap, 1, "rewardedCoins", "min"))
                .setBidding(JsonValues.getStringOr(configMap, "non-bidding", "bidding").equals("bidding"))
                .setAdConfig(commonConfig);
        // Every raw key is copied, including ones already parsed above. Later readers such as the
        // clickableViews lookup in NativeAdContainerView read from extras.
        builder.config.extras.putAll(configMap);

        String filter;
        // The filter sits at adContentType.adTypeFilter and is compared ignoring case, so APP also
        // counts as app.
        filter = JsonValues.getStringOr(configMap, "", "adContentType", "adTypeFilter");
        if (filter.equalsIgnoreCase("app")) {
            builder.setAdContentType(1);
        } else if (filter.equalsIgnoreCase("link")) {
            builder.setAdContentType(2);
        } else {
            // "both" and any other value
            builder.setAdContentType(3);
        }

        // Example: 0.5 becomes 2.0, while 1 and 3 are kept.
        float ratio = JsonValues.getFloat(configMap, DEFAULT_PREEMPTION_RATIO.floatValue(), "showPreemptionRatio");
        builder.setShowPreemptionRatio(ratio < 1 ? DEFAULT_PREEMPTION_RATIO.floatValue() : ratio);
        return builder.build();
    }

    /**
     * Requires a non-null adConfig; the same holds for getLoadOptions.
     */
    public AdSize getAdSize() {
        return adConfig.size;
    }

    @Deprecated
    public final void setAdapterTimes(int expireTime, int frequencyCap, int frequencyTime) {
        adapterConfig.expireTime = expireTime;
        adapterConfig.frequencyCap = frequencyCap;
        adapterConfig.frequencyTime = frequencyTime;
    }

    /**
     * netType is compared with ConnectivityManager.TYPE_WIFI, so ONLY_WIFI allows just Wi-Fi and
     * ONLY_NOT_WIFI allows any other type.
     */
    public final boolean isNetworkAllowed(int netType) {
        switch (networkType) {
            case ALL:
                return true;
            case ONLY_WIFI:
                return netType == ConnectivityManager.TYPE_WIFI;
            case ONLY_NOT_WIFI:
                return netType != ConnectivityManager.TYPE_WIFI;
            default:
                break;
        }
        return false;
    }

    public LoadOptions getLoadOptions() {
        return adConfig.flashButton;
    }

    /**
     * Wraps one VendorConfig and writes straight into it; each setter returns this for chaining,
     * and build hands back that same object rather than a copy.
     */
    public static class VendorConfigBuilder {

        protected final VendorConfig config;

        VendorConfigBuilder() {
            this(new VendorConfig());
        }

        /**
         * Subclasses can supply their own VendorConfig instance to fill.
         */
        protected VendorConfigBuilder(VendorConfig config) {
            this.config = config;
        }

        /**
         * Negative prices are stored as 0: -1 becomes 0, while 2.5 stays 2.5.
         */
        public final VendorConfigBuilder setCpm(float cpm) {
            if (cpm < 0) {
                config.cpm = 0;
            } else {
                config.cpm = cpm;
            }
            return this;
        }

        public final VendorConfigBuilder setEcpm(float ecpm) {
            config.ecpm = ecpm;
            return this;
        }

        public final VendorConfigBuilder setCountPerLoad(int countPerLoad) {
            if (countPerLoad <= 0) {
                config.countPerLoad = 1;
            } else {
                config.countPerLoad = countPerLoad;
            }
            return this;
        }

        public final VendorConfigBuilder setLoadCount(int loadCount) {
            if (loadCount <= 0) {
                config.loadCount = 1;
            } else {
                config.loadCount = loadCount;
            }
            return this;
        }

        public final VendorConfigBuilder setNetworkType(NetworkType networkType) {
            config.networkType = networkType;
            return this;
        }

        /**
         * A negative ratio becomes 1; zero is kept.
         */
        public final VendorConfigBuilder setPriceRatio(float priceRatio) {
            if (priceRatio < 0) {
                config.priceRatio = 1;
            } else {
                config.priceRatio = priceRatio;
            }
            return this;
        }

        public final VendorConfigBuilder setAdConfig(PlacementConfig.CommonConfig adConfig) {
            config.adConfig = adConfig;
            return this;
        }

        /**
         * Always makes a new AdapterConfig, whose constructor uppercases the name.
         */
        public final VendorConfigBuilder setAdapterName(String adapterName) {
            config.adapterConfig = new AdapterConfig(adapterName);
            return this;
        }

        public final VendorConfigBuilder setRawConfig(Map<String, ?> rawConfig) {
            config.rawConfig = rawConfig;
            return this;
        }

        public final VendorConfigBuilder setIds(String... ids) {
            config.ids = ids;
            return this;
        }

        public final VendorConfigBuilder setUiStyle(String uiStyle) {
            config.uiStyle = uiStyle;
            return this;
        }

        public final VendorConfigBuilder setCloseButtonStyle(String closeButtonStyle) {
            config.closeButtonStyle = closeButtonStyle;
            return this;
        }

        public final VendorConfigBuilder setBidding(boolean bidding) {
            config.bidding = bidding;
            return this;
        }

        public final VendorConfigBuilder setPlacement(String placement) {
            config.placement = placement;
            return this;
        }

        public final VendorConfigBuilder setContentUrl(String contentUrl) {
            config.contentUrl = contentUrl;
            return this;
        }

        public final VendorConfigBuilder setAdContentType(int adContentType) {
            config.adContentType = adContentType;
            return this;
        }

        public final VendorConfigBuilder setFlashEnable(boolean flashEnable) {
            config.flashEnable = flashEnable;
            return this;
        }

        public final VendorConfigBuilder setFlashCount(int flashCount) {
            config.flashCount = flashCount;
            return this;
        }

        public final VendorConfigBuilder setFlashInterval(long flashInterval) {
            config.flashInterval = flashInterval;
            return this;
        }

        public final VendorConfigBuilder setShowPreemptionRatio(float preemptionRatio) {
            config.showPreemptionRatio = preemptionRatio;
            return this;
        }

        public final VendorConfigBuilder setRewardedCoinsMin(int rewardedCoinsMin) {
            config.rewardedCoinsMin = rewardedCoinsMin;
            return this;
        }

        public final VendorConfigBuilder setRewardedCoinsMax(int rewardedCoinsMax) {
            config.rewardedCoinsMax = rewardedCoinsMax;
            return this;
        }

        public final VendorConfig build() {
            // Both fields are required; an empty id array still passes.
            if (config.adapterConfig == null || config.ids == null) {
                return null;
            }
            return config;
        }
    }

    public static final class AdSize {
        public int width;
        public int height;
        /** Banner size type and aspect ratio; unset (0) unless a config names them. */
        public int type;
        public int ratio;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The call-to-action flash of a native express ad, from the vendor's flash settings: flash
     * count times (a negative count never stops), interval milliseconds apart.
     */
    public static final class AnimationConfig {
        public boolean enabled;
        public boolean needBubble;
        public int count;
        public long interval;
    }

    /**
     * Built fresh on each call from the parsed flash fields, while needBubble is read from the raw
     * map each time, defaulting to false.
     */
    public final AnimationConfig getAnimationConfig() {
        AnimationConfig config = new AnimationConfig();
        config.enabled = flashEnable;
        config.needBubble = JsonValues.getBoolean(rawConfig, false, "needBubble");
        config.count = flashCount;
        config.interval = flashInterval;
        return config;
    }

    /**
     * Defaults: enabled, no forced refresh, a one second timeout and maxCount -1.
     */
    public static final class LoadOptions {
        public boolean enabled = true;
        public boolean forceRefresh = false;
        public long timeoutMillis = 1 * 1000;
        public int maxCount = -1;
    }

    public final String describe() {
        return "vendor -> ( placement => " + placement + ", name => " + adapterConfig.name + ", CPM => " + this.cpm
                + ", ecpm => " + this.ecpm + "realtimeBiddingPrice => " + realtimeBiddingPrice + ", id => " + this.joinIdsBraced()
                + " )";
    }

    /**
     * Each id is written as _{id} and the first underscore is removed, so ids a and b give
     * {a}_{b}; null or empty ids give an empty string.
     */
    public final String joinIdsBraced() {
        if ((this.ids == null) || (this.ids.length == 0))
            return "";

        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < this.ids.length; ++k) {
            sb.append("_{" + this.ids[k] + "}");
        }
        sb.deleteCharAt(0);

        return sb.toString();
    }

    /**
     * The same join without braces: ids a and b give a_b.
     */
    public final String joinIds() {
        if ((this.ids == null) || (this.ids.length == 0))
            return "";

        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < this.ids.length; ++k) {
            sb.append("_" + this.ids[k]);
        }
        sb.deleteCharAt(0);

        return sb.toString();
    }

    @Override
    public String toString() {
        String adTypeName;
        // Unknown codes print as their number.
        if (adContentType == 1) {
            adTypeName = "App";
        } else if (adContentType == 2) {
            adTypeName = "Link";
        } else if (adContentType == 3) {
            adTypeName = "Both";
        } else {
            adTypeName = String.valueOf(adContentType);
        }
        return super.toString() + ": { \n"
                + "\tadType=" + adapterConfig + "\n"
                + "\tcpmInfo=" + cpm + "\n"
                + "\tecpm=" + ecpm + "\n"
                + "\tids=" + Arrays.asList(ids) + "\n"
                + "\tloadCount=" + loadCount + "\n"
                + "\tcountPerLoad=" + countPerLoad + "\n"
                + "\tnetworkType=" + networkType + "\n"
                + "\tpriceRatio=" + priceRatio + "\n"
                + "\tadContentType=" + adTypeName + "\n"
                + "\tuiStyle=" + uiStyle + "\n"
                + "\tcloseButtonStyle=" + closeButtonStyle + "\n"
                + "}";
    }


}
