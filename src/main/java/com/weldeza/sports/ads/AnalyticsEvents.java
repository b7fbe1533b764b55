/*
 * Reports named analytics events to up to three sinks: AnalyticsLogger and MobclickAgent receive
 * each accepted event, and DataAnalytics gets it only when the name is in the configured core
 * event list. Every event gets an extra ChannelInfo parameter holding the app's channel. Callers
 * pass parameters as a flat key, value, key, value array. That array becomes a map for the first
 * two sinks and stays flat for DataAnalytics.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsEvents {
    /**
     * An empty name, or any failure reading the core list from DefaultConfig, counts as not core,
     * so the event skips DataAnalytics.
     */
    private static boolean isCoreEvent(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            return DefaultConfig.getList("Application", "BytePower", "DataAnalytics", "CoreEventList").contains(str);
        } catch (Exception unused) {
            return false;
        }
    }

    private static void reportEvent(String str) {
        Map<String, String> map = new HashMap();
        map.put("ChannelInfo", ChannelMetaDataUtils.getChannel(HSApplication.getContext()));
        AnalyticsLogger.logEventWithParams(str, map);
        MobclickAgent.onEvent(HSApplication.getContext(), str, map);
        if (isCoreEvent(str)) {
            DataAnalytics.track(str, new String[]{"ChannelInfo", ChannelMetaDataUtils.getChannel(HSApplication.getContext())});
        }
    }

    public static void logEvent(String str) {
        reportEvent(str);
        Logger.info("UMEvent", "eventID = " +  str);
    }

    // strArr holds key/value pairs, at most 6 of them.
    public static void logEventParams(String str, String... strArr) {
        // Twelve strings are six pairs; more throws in debug builds and drops the whole event in
        // release.
        if (strArr.length > 12) {
            if (HSApplication.isDebugging) {
                throw new RuntimeException("参数太多，最多6对");
            }
            return;
        }
        Map hashMap = new HashMap();
        for (int i = 0; i < strArr.length; i += 2) {
            // An odd count leaves a key without a value: debug builds throw, and release keeps
            // only the pairs before it, so ("a","1","b") maps only a=1.
            if (i + 1 < strArr.length) {
                hashMap.put(strArr[i], strArr[i + 1]);
            } else if (HSApplication.isDebugging) {
                throw new RuntimeException("请检查参数数量是否为偶数");
            } else {
                break;
            }
        }
        // Added after the caller's pairs, so it replaces any caller value under the ChannelInfo
        // key.
        hashMap.put("ChannelInfo", ChannelMetaDataUtils.getChannel(HSApplication.getContext()));
        MobclickAgent.onEvent(HSApplication.getContext(), str, hashMap);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < strArr.length; i += 2) {
            sb.append("key = " + strArr[i] + " ,value = " + strArr[i + 1]);
        }
        Logger.info("UMEvent", "eventID = " + str + ", " + sb.toString());
        AnalyticsLogger.logEventWithParams(str, hashMap);
        String[] argsWithChannel = new String[(strArr.length + 2)];
        System.arraycopy(strArr, 0, argsWithChannel, 0, strArr.length);
        argsWithChannel[strArr.length] = "ChannelInfo";
        argsWithChannel[strArr.length + 1] = ChannelMetaDataUtils.getChannel(HSApplication.getContext());
        if (isCoreEvent(str)) {
            DataAnalytics.track(str, argsWithChannel);
        }
    }

    public static void logEvent(String str, String... strArr) {
        logEventParams(str, strArr);
    }
}
