/*
 * Builds the ad request body as public fields and plain maps whose keys are the wire names. The
 * setters fill the top-level scalars. addImp appends one placement entry per call, while addApp,
 * addDevice, addRegs and addUser each build a fresh map on every call, replacing any earlier one.
 */
package com.ad.adcaffe.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bid/strategy request to the ad server, serialized with Gson as it is.
 */
public class AdRequest {
    public String id;
    public int at;
    public int test;
    public int tmax;
    public long ts;
    public String bid;
    /**
     * Starts as an empty list, so a request with no addImp call still carries an empty imp array;
     * the other maps stay null until their add method runs.
     */
    public List<Map<String, Object>> imp = new ArrayList<>();
    public Map<String, Object> app;
    public Map<String, Object> device;
    public Map<String, Object> regs;
    public Map<String, Object> user;

    public void setId(String id) { this.id = id; }
    public void setAt(int at) { this.at = at; }
    public void setTest(int test) { this.test = test; }
    public void setTmax(int tmax) { this.tmax = tmax; }
    public void setTs(long ts) { this.ts = ts; }
    public void setBid(String bid) { this.bid = bid; }

    /**
     * Each call appends a new entry with no duplicate check, so adding the same tag id twice
     * yields two placements in the request.
     */
    public void addImp(String tagId, String adType, int strategyId, long strategyTs, long waterfallTs,
                       int testPercentage, float floorPrice, Map<String, Object> ext) {
        Map<String, Object> item = new HashMap<>();
        item.put("tagid", tagId);
        item.put("adtype", adType);
        item.put("strategy_id", strategyId);
        item.put("strategy_ts", strategyTs);
        item.put("waterfall_ts", waterfallTs);
        item.put("test_percentage", testPercentage);
        // The floor is boxed as a Float under "bidfloor", so Gson writes it with float precision.
        item.put("bidfloor", floorPrice);
        item.put("ext", ext);
        imp.add(item);
    }

    /**
     * A second call discards the whole previous app map, including any key the new call sets to
     * null.
     */
    public void addApp(String name, String version, String bundle, String id, String userGroup, String countryCode,
                       String channel, long installTime, int activeDays, String sdkVersion, Map<String, Object> ext,
                       int versionCode, String appChannel) {
        app = new HashMap<>();
        app.put("name", name);
        app.put("ver", version);
        app.put("bundle", bundle);
        app.put("id", id);
        app.put("user_group", userGroup);
        app.put("country", countryCode);
        app.put("channel", channel);
        app.put("install_time", installTime);
        app.put("active_days", activeDays);
        app.put("sdk_version", sdkVersion);
        app.put("ext", ext);
        app.put("version_code", versionCode);
        app.put("app_channel", appChannel);
    }

    /**
     * Short wire keys carry the long parameters: width goes to "w", height to "h" and userAgent to
     * "ua".
     */
    public void addDevice(String language, int dnt, String userAgent, int width, int height, String ifa,
                          int connectionType, String carrier, String ip, int deviceType, Map<String, Object> ext) {
        device = new HashMap<>();
        device.put("language", language);
        device.put("dnt", dnt);
        device.put("ua", userAgent);
        device.put("w", width);
        device.put("h", height);
        device.put("ifa", ifa);
        device.put("connectiontype", connectionType);
        device.put("carrier", carrier);
        device.put("ip", ip);
        device.put("devicetype", deviceType);
        device.put("ext", ext);
    }

    /**
     * The regs map holds only the coppa flag, and a later call replaces it.
     */
    public void addRegs(int coppa) {
        regs = new HashMap<>();
        regs.put("coppa", coppa);
    }

    /**
     * Like the other add methods, this replaces the user map instead of merging into it.
     */
    public void addUser(String id, String gender) {
        user = new HashMap<>();
        user.put("id", id);
        user.put("gender", gender);
    }
}
