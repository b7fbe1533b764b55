/*
 * Front end for the local analytics pipeline. init registers lifecycle callbacks so that a
 * foreground transition schedules the delayed app_active message. track and trackTiming send each
 * event through shouldSample and then post an EventStorage insert to the main looper. setUserId
 * only stores a non-null id in shared preferences.
 */
package com.weldeza.sports.ads;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class DataAnalytics {

    public static void init(Application application) {
        // Add app active listener for "app_active" event
        final AutoEventGenerator autoEventGenerator = new AutoEventGenerator();
        application.registerActivityLifecycleCallbacks(
                new LifecycleRegistrar(
                        new LifecycleRegistrar.Callback() {
                            @Override
                            public void onForeground() {
                                // Because of the hasMessages check, several foreground calls
                                // within one 5000 ms window schedule a single message rather than
                                // one per call.
                                if (!autoEventGenerator.handler.hasMessages(AutoEventGenerator.ActiveHandler.WHAT)) {
                                    autoEventGenerator.handler.sendEmptyMessageDelayed(AutoEventGenerator.ActiveHandler.WHAT,
                                            AutoEventGenerator.ActiveHandler.INTERVAL);
                                }
                            }
                        }));
    }

    public static void setUserId(String clientUserID) {
        if (null == clientUserID) {
            return;
        }
        if (null != clientUserID) {
            SharedPrefsProvider.getPrefs().persistString("PREF_KEY_CLIENT_USER_ID", clientUserID);
        }
    }

    public static void trackTiming(final String event, final String key, final long period) {
        if (!shouldSample()) {
            return;
        }

        // The sampling decision runs on the calling thread, and only the insert runs on the main
        // looper. Each event gets a new EventStorage, and with it a new EventDbHandler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                EventStorage storage = new EventStorage();
                storage.insert(new AnalyticsEvent(event, key, period));
            }
        });
    }

    public static void track(final String event, final String... keysAndValues) {
        // A null event name is dropped before sampling. trackTiming has no such check.
        if (event == null) {
            return;
        }
        if (!shouldSample()) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                EventStorage storage = new EventStorage();
                storage.insert(new AnalyticsEvent(event, keysAndValues));
            }
        });
    }

    /**
     * Returns false when the LogEnable config is false (default true). Otherwise it compares the
     * user's segment modulo 100 with the UserSegment config (default 100). For example, segment
     * 237 gives 37, which is sampled at rate 100 but not at rate 30.
     */
    public static boolean shouldSample() {
        boolean enabled = DefaultConfig.getBooleanWithDefault(true, new String[]{"Application", "BytePower", "DataAnalytics", "LogEnable"});
        if (!enabled) {
            return false;
        }
        int sampleRate = DefaultConfig.getIntWithDefault(100, new String[]{"Application", "BytePower", "DataAnalytics", "UserSegment"});
        new UserIdentity();
        int segment = UserIdentity.getUserSegment();
        return (segment % 100) < sampleRate;
    }
}
