package com.weldeza.sports.ads;

/**
 * Reports an app life event (e.g. HS_APPLICATION_CREATED) as an analytics event.
 */
public final class AppEventNotifier {
    public static void trackEvent(String eventName) {
        AnalyticsEvents.logEvent(eventName);
    }
}
