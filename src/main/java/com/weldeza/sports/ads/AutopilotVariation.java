/*
 * Sets up the autopilot client and reads A/B test variation values from the autopilot content
 * provider. initialize must run first. It stores the application context, shared with
 * AutopilotEvents, and turns on debug logging for debuggable builds. It also reports activity
 * start and stop to the provider and, in the main process only, starts the provider
 * asynchronously. The getters fetch a raw value through a synchronous provider call and convert
 * it. They fall back to the caller's default when the value is missing or cannot be converted.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.vallara.autopilot.core.AutopilotProvider;

public final class AutopilotVariation {

    static Context appContext = null;

    /**
     * A Double is returned as is. Any other value goes through toString and parseDouble, so "0.5"
     * gives 0.5, while a non-numeric value throws, is logged and yields defaultValue.
     */
    public static double getDoubleVariation(String topicId, String variationName, double defaultValue) {
        try {
            Object value = fetchVariation(topicId, variationName);

            if (value != null) {
                if (value instanceof Double) {
                    return (Double) value;
                } else {
                    return Double.parseDouble(value.toString());
                }
            } else {
                logMissingVariation(topicId, variationName);
            }
        } catch (Exception e) {
            logVariationError(topicId, variationName, e);
        }
        return defaultValue;
    }

    /**
     * Any non-null value is returned as its toString. Only a missing value or an exception gives
     * defaultValue.
     */
    public static String getStringVariation(String topicId, String variationName, String defaultValue) {
        try {
            Object value = fetchVariation(topicId, variationName);

            if (value != null) {
                return value.toString();
            } else {
                logMissingVariation(topicId, variationName);
            }
        } catch (Exception e) {
            logVariationError(topicId, variationName, e);
        }
        return defaultValue;
    }

    public static void initialize(Application application) {
        AutopilotStaticLogger.logInfo("SafeBox Log AutopilotConfig initialize " + " :" + System.currentTimeMillis());
        // Second and later calls return early, so the context from the first Application is kept.
        if (appContext != null) {
            AutopilotStaticLogger.logInfo("AutoPilot has inited.");
            return;
        }
        appContext = application.getApplicationContext();
        if (DeviceUtils.isDebuggable(application.getApplicationContext())) {
            AutopilotLogger.enableDebug();
            AutopilotLogger.setDebugConfig(application.getApplicationContext());
        }
        AutopilotEvents.appContext = appContext;
        // Only start and stop are forwarded, as synchronous provider calls on each activity
        // transition.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                AutopilotProviderCaller.callProvider(appContext, AutopilotProvider.getActivityLifecycleUri(appContext), "CALL_ON_ACTIVITY_START", null, null);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                AutopilotProviderCaller.callProvider(appContext, AutopilotProvider.getActivityLifecycleUri(appContext), "CALL_ON_ACTIVITY_STOP", null, null);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // The CALL_RTOT_INIT call is made only from the main process.
        if (DeviceUtils.isMainProcess(appContext)) {
            AutopilotProviderCaller.callProviderAsync(appContext, AutopilotProvider.getProviderUri(appContext), "CALL_RTOT_INIT", null);
        }
    }

    private static void logMissingVariation(String topicId, String variationName) {
        AutopilotStaticLogger.logInfo(appContext, "getVariationToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg: result is null");
    }

    private static void logVariationError(String topicId, String variationName, Exception e) {
        AutopilotStaticLogger.logInfo(appContext, "getVariationToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
    }

    /**
     * Returns the provider's value for the topic and variation name. It returns null if the call
     * throws, including when no Bundle comes back. An AUTOPILOT_ASSERT_ERROR string in the reply
     * is logged, but the value is still returned.
     */
    private static Object fetchVariation(String topicId, String variationName) {
        Object result = null;

        try {
            Bundle args = new Bundle();
            args.putString("EXTRA_KEY_TOPIC_ID", topicId);
            args.putString("EXTRA_KEY_VARIATION_NAME", variationName);

            Bundle bundle = AutopilotProviderCaller.callProvider(appContext, AutopilotProvider.getProviderUri(appContext),
                    "CALL_GET_VARIATION_TO_TEST_NOW", null, args);

            result = bundle.get("CALL_GET_VARIATION_TO_TEST_NOW");
            if (!TextUtils.isEmpty(bundle.getString("AUTOPILOT_ASSERT_ERROR"))) {
                AutopilotStaticLogger.logInfo(appContext, bundle.getString("AUTOPILOT_ASSERT_ERROR"));
            }
        } catch (Exception e) {
            AutopilotStaticLogger.logInfo(appContext, " Autopilot-Variation " + " fail" +
                    " topicID=" + topicId + " variationName=" + variationName +
                    " exception:" + e.getMessage());
        }

        // Logged at debug level whether or not the call succeeded.
        AutopilotLogger.logDebug("Autopilot-Variation", " topicID=" + topicId + " variationName=" + variationName + " value=" + result);

        return result;
    }
}
