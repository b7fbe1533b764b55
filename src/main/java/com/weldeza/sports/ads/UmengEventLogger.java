/*
 * Sends named events to both Umeng's MobclickAgent and AnalyticsLogger, and every event carries a
 * ChannelInfo entry with the app's channel. logEventWithParams takes alternating keys and values.
 * In debug builds a malformed argument list throws, while release builds drop the event or cut the
 * list short.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class UmengEventLogger {

    public static void logEvent(String eventID) {
        Map<String, String> map = new HashMap<>();
        map.put("ChannelInfo", ChannelMetaDataUtils.getChannel(HSApplication.getContext()));
        AnalyticsLogger.logEventWithParams(eventID, map);
        MobclickAgent.onEvent(HSApplication.getContext(), eventID, map);
        Logger.i("UMEvent", "eventID = " + eventID);
    }

    public static void logEventWithParams(String eventID, String... keysAndValues) {
        logEventInternal(eventID, keysAndValues);
    }

    public static void logEventInternal(String eventID, String... keysAndValues) {
        // More than 12 strings, so more than six pairs, is rejected and the event is not sent at
        // all.
        if ((keysAndValues.length > 12)) {
            if (HSApplication.isDebugging) {
                throw new RuntimeException("参数太多，最多6对");
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        int index = 0;
        while (index < keysAndValues.length) {
            int indexKey = index;
            int indexValue = index + 1;
            // With an odd count the last key has no value. For example, k1,v1,k2 keeps only k1 in
            // release builds. A duplicated key keeps its last value.
            if (indexValue < keysAndValues.length) {
                String key = keysAndValues[indexKey];
                String value = keysAndValues[indexValue];
                map.put(key, value);
            } else if (HSApplication.isDebugging) {
                throw new RuntimeException("请检查参数数量是否为偶数");
            } else {
                break;
            }
            index = index + 2;
        }
        // ChannelInfo is put after the caller's pairs, so it overrides any ChannelInfo the caller
        // passed.
        map.put("ChannelInfo", ChannelMetaDataUtils.getChannel(HSApplication.getContext()));
        MobclickAgent.onEvent(HSApplication.getContext(), eventID, map);
        StringBuilder eventValues = new StringBuilder();
        // The loop condition i + 1 < length also leaves a trailing unpaired key out of the log
        // line.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            eventValues.append("key = " + keysAndValues[i] + " ,value = " + keysAndValues[i + 1]);
        }
        Logger.i("UMEvent", "eventID = " + eventID + ", " + eventValues.toString());
        AnalyticsLogger.logEventWithParams(eventID, map);
    }
}
