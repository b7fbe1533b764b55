/*
 * Measures how long the app stays active. A delayed message with code 2 reaches ActiveHandler,
 * which logs the elapsed seconds and records them as an "app_active" timing event through
 * DataAnalytics.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Message;

public final class AutoEventGenerator {

    public ActiveHandler handler = new ActiveHandler();

    public static final class ActiveHandler extends Handler {
        public static final int WHAT = 2;
        public static final int INTERVAL = 5000;

        private long startTime = System.currentTimeMillis();

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what != WHAT) {
                return;
            }

            if (startTime != 0) {
                // The count starts when the handler is created, and the 5000 ms scheduling delay
                // is taken off. For example, a handler created at 0 ms that handles the message at
                // 12000 ms gives (12000 - 5000) / 1000 = 7 seconds.
                long period = (System.currentTimeMillis() - startTime - INTERVAL) / 1000L;
                Logger.i("DA_AutoEventGenerator", "app_active: " + period);
                DataAnalytics.trackTiming("app_active", "period_sec", period);
            }
        }
    }
}
