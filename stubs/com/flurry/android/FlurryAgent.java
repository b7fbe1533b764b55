/*
 * Stand-in for the Flurry analytics SDK (not served): the analytics service can't be had here. A
 * session runs between onStartSession and onEndSession once the agent is built with a key; the built
 * listener hears each start, and logEvent records an event only while a session runs.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    private static FlurryAgentListener listener;
    private static boolean built;
    private static boolean sessionRunning;

    private FlurryAgent() {
    }

    public static final class Builder {
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.listener = listener;
            built = apiKey != null && !apiKey.isEmpty();
        }
    }

    public static synchronized void onStartSession(Context context) {
        if (built && !sessionRunning) {
            sessionRunning = true;
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }

    public static synchronized void onEndSession(Context context) {
        sessionRunning = false;
    }

    public static synchronized FlurryEventRecordStatus logEvent(String eventName, Map<String, String> parameters) {
        return sessionRunning ? FlurryEventRecordStatus.kFlurryEventRecorded : FlurryEventRecordStatus.kFlurryEventFailed;
    }
}
