/*
 * Sends analytics events to a content provider whose URI comes from AppsFlyerBridge, and
 * separately forwards config-approved events to AppsFlyer. logEvent and logEventWithPairs build a
 * map and funnel into logEventWithParams, which posts the provider call to a shared handler on a
 * background thread. logMethodStart and logMethodStop call the provider directly on the caller's
 * thread. logEventToAppsFlyer checks the name against a config list and then posts to the same
 * handler, so work posted from one thread runs in posting order.
 */
package com.weldeza.sports.ads;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


import org.json.JSONObject;

public class AnalyticsLogger  {

    public static Handler analyticsHandler;
    static {
        HandlerThread analyticsThread = new HandlerThread("framework.Analytics");
        analyticsThread.start();
        analyticsHandler = new Handler(analyticsThread.getLooper());
    }
    public static Handler getHandler() {
        return analyticsHandler;
    }
    public static void logEvent(String eventID) {
        AnalyticsLogger.logEventWithParams(eventID, new HashMap<String, String>());
    }

    /**
     * The map is captured, not copied, so changes made to it before the handler runs appear in the
     * sent event.
     */
    public static void logEventWithParams(final String eventId, final Map<String, String> eventValue) {
        analyticsHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle extraData = new Bundle();
                extraData.putString("EXTRA_EVENT_ID", eventId);
                // HashMap is Serializable, so the maps built by logEvent and logEventWithPairs
                // always pass this check.
                if (eventValue instanceof Serializable) {
                    extraData.putSerializable("EXTRA_EVENT_VALUE", (Serializable) eventValue);
                } else {
                    // The AssertionError is thrown on the analytics thread, not the caller's;
                    // otherwise the event is dropped.
                    if (GoldenEyeLogger.isDebuggable()) {
                        String error = "Arg 2 eventValue map must be instanceof Serializable. (Event: " + eventId + ")";
                        throw new AssertionError(error);
                    }
                    return;
                }
                Uri analyticsUri = AppsFlyerBridge.getAnalyticsUri(HSApplication.getContext());
                ProviderCaller.callProvider(analyticsUri, "METHOD_LOG_EVENT", extraData);
            }
        });
    }

    public static void logEventWithPairs(String eventName, String... keysAndValues) {
        Map<String, String> eventValues = new HashMap<>();
        int count = keysAndValues.length;
        // A trailing key without a value is ignored: ("a","1","b") gives count 2 and the map
        // {a=1}; a repeated key keeps its last value.
        if (keysAndValues.length % 2 != 0) {
            count--;
        }
        for (int i = 0; i < count; i += 2) {
            eventValues.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        logEventWithParams(eventName, eventValues);
    }
    public static void logMethodStart() {
        Uri analyticsUri = AppsFlyerBridge.getAnalyticsUri(HSApplication.getContext());
        ProviderCaller.callProvider(analyticsUri, "METHOD_START", null);
    }

    public static void logMethodStop() {
        Uri analyticsUri = AppsFlyerBridge.getAnalyticsUri(HSApplication.getContext());
        ProviderCaller.callProvider(analyticsUri, "METHOD_STOP", null);
    }


    /**
     * eventName must not be null, because startsWith runs before any check; names starting with
     * "lib_" skip the whitelist.
     */
    public static void logEventToAppsFlyer(final String eventName, final Map<String, Object> eventValue) {
        if (!eventName.startsWith("lib_")) {
            List<String> apEvents = DefaultConfig.getStringList(new String[]{"libCommons", "Analytics", "FlyerEvents"});
            if (apEvents == null || apEvents.isEmpty()) {

                if (GoldenEyeLogger.isDebuggable()) {
                    Logger.error("AppsFlyerEvent", "Please add config 'libCommons.Analytics.FlyerEvents' before call logEventToAppsFlyer('" + eventName + "').");
                    throw new AssertionError("Please add config 'libCommons.Analytics.FlyerEvents' before call logEventToAppsFlyer('" + eventName + "').");
                }
                return;
            }
            int i = 0;
            // The loop body is empty: i ends as the index of the first match, or as the list size
            // if nothing matches; for [a, b, c] and "c", i is 2.
            for (Iterator iterator = apEvents.iterator(); iterator.hasNext() && !TextUtils.equals(eventName, ((String) iterator.next())); i++) {}
            // Only the first eight list entries count: a name found at index 8 or later is
            // rejected.
            if (i >= apEvents.size()) {

                if (GoldenEyeLogger.isDebuggable()) {
                    Logger.error("AppsFlyerEvent", "logEventToAppsFlyer('" + eventName + "') failed. Please add '" + eventName + "' to config 'libCommons.Analytics.FlyerEvents'.");
                }
                return;
            } else if (i >= 8) {

                if (GoldenEyeLogger.isDebuggable()) {
                    Logger.error("AppsFlyerEvent", "logEventToAppsFlyer('" + eventName + "') failed. Max size of config 'libCommons.Analytics.FlyerEvents' is 8.");
                }
                return;
            }
        }
        // Copying here keeps later changes to eventValue out of the posted work; a null map gives
        // no parameters.
        final Map<String, Object> params = new HashMap<>();
        if (eventValue != null) {
            params.putAll( eventValue);
        }
        analyticsHandler.post(new Runnable() {
            public void run() {
                // Without parameters the event is sent once under its plain name, with null
                // values.
                if (TextUtils.isEmpty(eventName)) {
                    ConfigLogger.log("event name is empty!");
                } else if (params == null || params.isEmpty()) {
                    ConfigLogger.log("event name = " + eventName);
                    ConfigLogger.log("AppsFlyerPublisher", eventName);
                    AppsFlyerBridge.logAppsFlyerEvent(eventName, null);
                } else {
                    // Each entry becomes its own event named eventName_key_value, with empty parts
                    // omitted, and each carries the whole map: "buy" with {sku=gold, qty=2} sends
                    // "buy_sku_gold" and "buy_qty_2" in HashMap order.
                    for (Object valueObj : params.entrySet()) {
                        Map.Entry param = (Map.Entry) valueObj;
                        String eName = eventName;

                        if (!TextUtils.isEmpty((CharSequence) param.getKey())) {
                            eName += "_" + param.getKey();
                        }
                        if (param.getValue() != null && !TextUtils.isEmpty(param.getValue().toString())) {
                            eName += "_" + param.getValue();
                        }
                        ConfigLogger.log("event name = " + eName);
                        ConfigLogger.log("AppsFlyerPublisher", eName + ": " + new JSONObject(params));
                        AppsFlyerBridge.logAppsFlyerEvent(eName, params);
                    }
                }
            }
        });
    }

}
