/*
 * Drives the periodic upload loop on a Handler. scheduleNext posts message 1 after five seconds.
 * On each tick, if sampling allows, stored events are queried oldest first, handed to
 * ReportUploadListener, and the next tick is posted. Otherwise all pending messages are cleared
 * and the loop stops until scheduleNext is called again.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;

import com.brinotor.dataanalytics.db.EventProvider;

/**
 * Every 5 seconds queries the stored events and starts an upload while reporting is enabled.
 */
public final class ReportScheduler {
    public ReportHandler handler;

    {
        // Handler's no-argument constructor binds to the creating thread's Looper, so the
        // scheduler must be built on a thread that has one, and ticks run there.
        ReportHandler reportHandler = new ReportHandler();
        this.handler = reportHandler;
    }

    public static final class ReportHandler extends Handler {
        private ReportHandler() {
        }

        public static void scheduleNext(ReportHandler handler) {
            handler.sendEmptyMessageDelayed(1, 5000L);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                Logger.log("DA_ReportConsole", "Let's reportEvent");
                if (DataAnalytics.shouldSample()) {
                    EventReporter reporter = new EventReporter();
                    EventReporter eventReporter = reporter;
                    Logger.log("DA_EventReporter", "report");

                    EventStorage eventStorage = new EventStorage();
                    // Defaults to 10 when the config entry is absent; ReportUploadListener skips
                    // any batch smaller than this.
                    int minCount = DefaultConfig.getIntWithDefault(10, "Application", "BytePower", "DataAnalytics", "MinUploadCount");

                    // 查到有效的数据后的回调
                    ReportUploadListener callback = new ReportUploadListener(eventReporter, minCount);

                    final EventDbHandler eventDbHandler = eventStorage.dbHandler;
                    int maxCount = 150;
                    // queryLimit is set to 150 before the query starts; token 11 and ascending _id
                    // order put the oldest rows first.
                    eventDbHandler.queryLimit = maxCount;
                    eventDbHandler.startQuery(11, callback, EventProvider.getContentUri(), null, null, null, BaseColumns._ID + " ASC");

                    // The next tick is posted without waiting for the query or upload to finish.
                    sendEmptyMessageDelayed(1, 5000L);
                } else {
                    Logger.log("DA_ReportConsole", "Log disabled by config");
                    removeCallbacksAndMessages(null);
                }
            }

        }
    }
}
