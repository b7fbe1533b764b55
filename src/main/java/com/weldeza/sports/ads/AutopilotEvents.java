/*
 * Sends ad clicks, app events and topic events to the autopilot content provider as asynchronous
 * provider calls. Each call packs its data into a Bundle under EXTRA_KEY_ names. appContext stays
 * null until AutopilotVariation.initialize sets it, so every call here relies on that having run
 * first.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.vallara.autopilot.core.AutopilotProvider;

public final class AutopilotEvents {

    /**
     * Integer codes for ad types, which logAdClick maps to event names.
     */
    public static final class AdFormat {
        public static final int TYPE_NATIVE = 1;
        public static final int TYPE_INTERSTITIAL = 2;
        public static final int TYPE_REWARDED_VIDEO = 3;
        public static final int TYPE_BANNER = 4;
        private static final int[] VALUES = new int[]{TYPE_NATIVE, TYPE_INTERSTITIAL, TYPE_REWARDED_VIDEO, TYPE_BANNER};

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected AdFormat() {
        }
    }

    static Context appContext = null;

    public static void requestActiveFramework() {
        AutopilotProviderCaller.callProviderAsync(appContext, AutopilotProvider.getProviderUri(appContext), "CALL_REQUEST_ACTIVE_FRAMEWORK", null);
    }

    public static void logAdClick(int adType, String adNetworkName) {
        // An unknown adType keeps the empty string, and the click is still sent.
        String stringAdType = "";
        switch (adType) {
            case AdFormat.TYPE_INTERSTITIAL:
                stringAdType = "ad_click_interstitial";
                break;
            case AdFormat.TYPE_NATIVE:
                stringAdType = "ad_click_native";
                break;
            case AdFormat.TYPE_REWARDED_VIDEO:
                stringAdType = "ad_click_rewarded_video";
                break;
            case AdFormat.TYPE_BANNER:
                stringAdType = "ad_click_banner";
                break;
            default:
                break;
        }

        Bundle extra = new Bundle();
        extra.putString("EXTRA_KEY_AD_TYPE", stringAdType);

        extra.putString("EXTRA_KEY_AD_NETWORK", adNetworkName);

        AutopilotProviderCaller.callProviderAsync(appContext, AutopilotProvider.getProviderUri(appContext), "CALL_LOG_AD_CLICK", extra);

    }

    public static void logAppEvent(String eventName) {
        logAppEventWithValue(eventName, null);
    }

    /**
     * The value key is added only when eventValue is non-null, so logAppEvent sends no value.
     */
    public static void logAppEventWithValue(String eventName, Double eventValue) {
        Bundle extra = new Bundle();
        extra.putString("EXTRA_KEY_EVENT_NAME", eventName);
        if (eventValue != null) {
            extra.putDouble("EXTRA_KEY_EVENT_VALUE", eventValue);
        }
        AutopilotProviderCaller.callProviderAsync(appContext, AutopilotProvider.getProviderUri(appContext), "CALL_LOG_APP_EVENT", extra);

    }

    public static void logTopicEvent(String topicID, String eventName) {
        logTopicEventWithValue(topicID, eventName, null);
    }

    public static void logTopicEventWithValue(String topicID, String eventName, Double eventValue) {
        Bundle extra = new Bundle();
        // A null or empty topic ID is logged and the event is dropped. eventName is not checked.
        if (TextUtils.isEmpty(topicID)) {
            AutopilotStaticLogger.logInfo(appContext, "topicID must not be null. (topicID: " + topicID +")");
            return;
        }
        extra.putString("EXTRA_KEY_TOPIC_ID", topicID);
        extra.putString("EXTRA_KEY_EVENT_NAME", eventName);
        if (eventValue != null) {
            extra.putDouble("EXTRA_KEY_EVENT_VALUE", eventValue);
        }
        AutopilotProviderCaller.callProviderAsync(appContext, AutopilotProvider.getProviderUri(appContext), "CALL_LOG_TOPIC_EVENT", extra);
    }

}
