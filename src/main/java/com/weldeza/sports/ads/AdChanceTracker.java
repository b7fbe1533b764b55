/*
 * Turns ad-chance calls and per-placement ad counts into analytics events. logAdChance hands its
 * work to ThreadHub.runOnMain, logs the chance and reports a fresh record. flushActiveChances
 * reports each record still held in the shared map with its elapsed time, warns in debuggable
 * builds that start and end calls were unpaired, then empties the map. Ad counts persist in
 * PrefsStore under "AdsCount_" plus the placement id: reportAdsCount saves the latest count, and
 * reportDeadAds reports any saved nonzero count as discarded ads and resets it. Repeated ad events
 * go through reportRepeatedEvent on the worker handler.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class AdChanceTracker {
    /**
     * Maps a chance name to its open record, and flushActiveChances drains it; an entry whose
     * value is null is skipped but is still removed by the clear.
     */
    private static Map<String, AdChanceRecord> activeChances = new HashMap<>();

    // Labels the value with the step-wide bucket it falls in, or "<range>s-" once the range is passed.
    private static String formatRange(double seconds, double range, double step) {
        double lower = 0.0;
        while (lower < range) {
            if (lower <= seconds && seconds < lower + step) {
                return lower + "-" + (lower + step) + "s";
            }
            lower += step;
        }
        return range + "s-";
    }

    public static String formatDuration(long durationMs) {
        // Seconds fall into 2 s buckets up to 30 s: 5300 ms is 5.3 s, which lands in the bucket
        // with lower bound 4.0, giving "4.0-6.0s"; 31000 ms, or any negative value, gives
        // "30.0s-".
        return formatRange(durationMs / 1000.0f, 30.0, 2.0);
    }

    public static HashMap<String, String> buildPlacementParams(VendorConfig vc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("placement_name", vc.placement);
        params.put("vendor", vc.adapterConfig.name);
        params.put("ad_type", vc.adConfig.adType);
        putIds(params, vc.ids);
        return params;
    }

    public static void flushActiveChances() {
        if (!activeChances.isEmpty()) {
            for (Map.Entry<String, AdChanceRecord> entry : activeChances.entrySet()) {
                if (entry.getValue() != null) {
                    String chance = entry.getKey();
                    AdChanceRecord record = entry.getValue();
                    // Elapsed milliseconds since the record was created, logged after the chance
                    // name and "$&", as in "home$&1500".
                    long duration = System.currentTimeMillis() - record.startTime;
                    showWarning("请确保 logAdChanceStart、logAdChanceEnd 成对调用！AD Chance => " + chance);
                    FirebaseEventLogger.logEvent("AcbAds_AdChance", "ad_chance", chance + "$&" + duration);
                    AdKeyRegistry.Holder.getInstance();
                    buildChanceParams(record);
                    JsonObject infoJson = new JsonObject();
                    infoJson.addProperty("chance_duration", duration);
                    AcbEventReporter.reportAdChance(record, duration);
                }
            }
            // The map is cleared after the loop, not during it, because removing entries while
            // iterating the entry set would throw ConcurrentModificationException.
            activeChances.clear();
        }
    }

    public static void reportDeadAds(PlacementConfig config) {
        String key = "AdsCount_" + config.placementId;
        // Reads a count saved by an earlier reportAdsCount; zero means nothing was left over for
        // this placement.
        Integer count = PrefsStore.getInstance().getInt(key, 0);
        if (count.intValue() != 0) {
            GoldenEyeLogger.verbose("AcbAdPlacementController_AdsCount", "Dead Ads: " + count);
            HashMap<String, String> params = new HashMap<>();
            params.put("placement_name", config.placementId);
            params.put("reason", "dead");
            // Logs one ad_discard event per leftover ad, so a saved count of 3 logs three events
            // with reason "dead".
            reportRepeatedEvent("ad_discard", params, count.intValue());
            PrefsStore.getInstance().putInt(key, 0);
        }
    }

    public static void reportAdsCount(PlacementConfig config, int currentCount) {
        StringBuilder sb = new StringBuilder("AdsCount_");
        sb.append(config.placementId);
        String key = sb.toString();
        int saved = PrefsStore.getInstance().getInt(key, 0);
        if (saved != currentCount) {
            GoldenEyeLogger.verbose("AcbAdPlacementController_AdsCount", "Count changed: " + saved + " to " + currentCount);
            PrefsStore.getInstance().putInt(key, currentCount);
        }
    }

    public static void showWarning(String message) {
        if (GoldenEyeLogger.isDebuggable()) {
            showToast(message);
            SlackNotifier.sendAlert(message, SlackNotifier.SlackAlertLevel.AD_CHANCE_WARNING);
        }
    }

    public static void logAdChance(final String chance, final String adType) {
        ThreadHub.SingletonHolder.getInstance();
        ThreadHub.runOnMain(new Runnable() {
            @Override
            public final void run() {
                AdsManager.getInstance();
                // The toast appears only in debuggable builds whose test mode is one of these
                // three values; otherwise found stays false.
                String[] modes = {"all_fake", "fake_when_no_fill", "all_no_fill"};
                boolean found = false;
                if (GoldenEyeLogger.isDebuggable()) {
                    String cfgMode = AdsManager.getTestMode();
                    for (int i = 0; i < modes.length; i++) {
                        if (TextUtils.equals(modes[i], cfgMode)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    showToast("logAdChance AD Chance => " + chance);
                }
                AdKeyRegistry.Holder.getInstance();
                FirebaseEventLogger.logEvent("AcbAds_AdChance", "ad_chance", chance);
                AdChanceRecord record = new AdChanceRecord(chance, adType);
                AdKeyRegistry.Holder.getInstance();
                buildChanceParams(record);
                // Passes -1 in place of a measured duration, unlike flushActiveChances, which
                // passes the elapsed milliseconds.
                AcbEventReporter.reportAdChance(record, -1L);
            }
        });
    }

    public static void reportRepeatedEvent(final String eventType, final Map<String, String> eventData, final int repeatCount) {
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public final void run() {
                // The loop runs inside the runnable posted to workerHandler. A repeatCount of zero
                // or less logs nothing, and each event is skipped while no SDK session exists.
                for (int i = 0; i < repeatCount; i++) {
                    if (AdsManager.sdkHandle != null) {
                        FirebaseEventLogger.logAdEvent(eventType, eventData);
                    }
                }
            }
        });
    }

    private static void putIds(Map<String, String> params, String[] ids) {
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                // Indexes 0 and 1 map to id0 and id1, and every index from 2 up writes ids[2]
                // under id2, so at most three keys are set.
                if (i == 0) {
                    params.put("id0", ids[0]);
                } else {
                    if (i == 1) {
                        params.put("id1", ids[1]);
                    } else {
                        params.put("id2", ids[2]);
                    }
                }
            }
        } else {
            params.put("id0", "defaultId");
        }
    }

    public static String formatShortDuration(long durationMs) {
        // Uses half-second buckets up to 10 s: 1200 ms is 1.2 s, which lands in "1.0-1.5s".
        return formatRange(durationMs / 1000.0f, 10.0, 0.5);
    }

    private static Map<String, String> buildChanceParams(AdChanceRecord record) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_type", record.adType);
        params.put("ad_chance", record.chance);
        return params;
    }

    public static void reportAdShowFailed(VendorConfig vendorConfig) {
        HashMap<String, String> params = buildPlacementParams(vendorConfig);
        reportRepeatedEvent("ad_show_failed", params, 1);
    }

    public static String formatLongDuration(long durationMs) {
        // Uses the same 2 s buckets as formatDuration but up to 60 s, so 45000 ms gives
        // "44.0-46.0s".
        return formatRange(durationMs / 1000.0f, 60.0, 2.0);
    }

    private static void showToast(final String message) {
        // The duration flag 0 is Toast.LENGTH_SHORT, and the same message is also passed to
        // GoldenEyeLogger.logAdChance.
        Toast.makeText(AppState.getContext(), message, 0).show();
        GoldenEyeLogger.logAdChance(message);
    }
}
