/*
 * Each public method builds an event with newEvent, which adds the name and time, adds fields
 * through put and hands the object to send. send logs every event but goes to the network only
 * when baseUrl starts with "http". With the default empty baseUrl, events are only logged. The
 * POST runs on the ThreadHub worker handler, so callers never block. The response body is not
 * read.
 */
package com.weldeza.sports.ads;

import android.os.Build;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends ad events (chance, impression, click, reward, request summary) as JSON to the event
 * service at baseUrl, one POST per event on the worker thread. A failed send is dropped.
 */
public final class AcbEventReporter {
    /**
     * Events are only logged until this holds a URL starting with "http".
     */
    public static String baseUrl = "";

    private AcbEventReporter() {
    }

    public static void reportAdChance(AdChanceRecord record, long duration) {
        JSONObject event = newEvent("ad_chance");
        put(event, "chance", record.chance);
        put(event, "ad_type", record.adType);
        put(event, "duration", duration);
        send(event);
    }

    public static void reportAdImpression(String waterfallId, String sourceTag, String adId, VendorConfig vendor, int strategyId) {
        // The parameters arrive as waterfallId, sourceTag, adId and are passed in adEvent's order:
        // waterfallId, adId, sourceTag.
        send(adEvent("ad_impression", waterfallId, adId, sourceTag, vendor, strategyId));
    }

    public static void reportAdImpressionCallback(String waterfallId, String sourceTag, String adId, VendorConfig vendor, int strategyId) {
        send(adEvent("ad_impression_callback", waterfallId, adId, sourceTag, vendor, strategyId));
    }

    public static void reportAdClick(String waterfallId, String adId, String sourceTag, long showTime, VendorConfig vendor, int strategyId) {
        JSONObject event = adEvent("ad_click", waterfallId, adId, sourceTag, vendor, strategyId);
        put(event, "show_time", showTime);
        send(event);
    }

    public static void reportAdReward(String waterfallId, String adId, String sourceTag, long showTime, VendorConfig vendor, int strategyId) {
        JSONObject event = adEvent("ad_reward", waterfallId, adId, sourceTag, vendor, strategyId);
        put(event, "show_time", showTime);
        send(event);
    }

    public static void reportDeviceInfo() {
        JSONObject event = newEvent("device_info");
        put(event, "model", Build.MODEL);
        put(event, "os_version", Build.VERSION.RELEASE);
        send(event);
    }

    /**
     * Each vendor result of one request goes along as base64 of its protobuf bytes.
     */
    public static void reportRequestSummary(PlacementConfig config, String requestId, List<Messages.Sample> results, int strategyId) {
        JSONObject event = newEvent("request_summary");
        // With org.json, putting a null value removes the key, so a null config leaves "placement"
        // out of the event.
        put(event, "placement", config == null ? null : config.placementId);
        put(event, "request_id", requestId);
        put(event, "strategy_id", strategyId);
        StringBuilder samples = new StringBuilder();
        if (results != null) {
            for (Messages.Sample sample : results) {
                if (sample != null) {
                    // Each non-null sample becomes one base64 string, with no line breaks,
                    // followed by a comma. Two samples give "<b64>,<b64>,". A null or empty list
                    // gives "".
                    samples.append(Base64.encodeToString(sample.toByteArray(), Base64.NO_WRAP)).append(',');
                }
            }
        }
        put(event, "results", samples.toString());
        send(event);
    }

    private static JSONObject adEvent(String name, String waterfallId, String adId, String sourceTag, VendorConfig vendor, int strategyId) {
        JSONObject event = newEvent(name);
        put(event, "waterfall_id", waterfallId);
        put(event, "ad_id", adId);
        put(event, "source", sourceTag);
        put(event, "strategy_id", strategyId);
        // With no vendor, the placement, vendor and ecpm keys are left out.
        if (vendor != null) {
            put(event, "placement", vendor.placement);
            put(event, "vendor", vendor.adapterConfig == null ? null : vendor.adapterConfig.name);
            put(event, "ecpm", vendor.ecpm);
        }
        return event;
    }

    private static JSONObject newEvent(String name) {
        JSONObject event = new JSONObject();
        put(event, "event", name);
        // Wall-clock time when the event is built, not when it is sent.
        put(event, "time", System.currentTimeMillis());
        return event;
    }

    private static void put(JSONObject event, String key, Object value) {
        try {
            // JSONException comes from values such as a NaN or infinite number. It is swallowed,
            // so that field is dropped and the rest of the event is still sent.
            event.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    private static void send(final JSONObject event) {
        // Read once, so a later change to baseUrl does not affect an event already queued.
        final String url = baseUrl;
        // Logged before the URL check, so unsent events still appear in the log.
        GoldenEyeLogger.debugTagged("AcbEvent", event.toString());
        if (url == null || !url.startsWith("http")) {
            return;
        }
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(event.toString().getBytes("UTF-8"));
                    out.close();
                    // Forces the request to complete. The status code is ignored.
                    connection.getResponseCode();
                } catch (Exception e) {
                    // A failure is logged only, and the event is not retried.
                    GoldenEyeLogger.debugTagged("AcbEvent", "send failed: " + e);
                } finally {
                    if (connection != null) {
                        // Releases the connection on success and failure alike.
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
