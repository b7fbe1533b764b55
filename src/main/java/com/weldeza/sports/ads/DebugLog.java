/*
 * Routes diagnostics of the reporting code. logException turns a stack trace into text and passes
 * it to reportError, which queues it through ReportClient as an error event under a repeat and
 * count limit. assertDebug throws only when the enabled flag is set and Reporter reports ready;
 * logDebug and mark have no effect beyond building a string.
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class DebugLog {
    /**
     * When true, assertDebug may throw and reportError sends nothing.
     */
    public static boolean enabled;

    /**
     * errorCount and lastError throttle reporting: at most 11 reports per process (counts 0
     * through 10 pass) and none matching the previous message, ignoring case.
     */
    private static int errorCount;
    private static String lastError = "";

    public static void logException(Exception e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        String str = stringWriter.toString();
        reportError(str);
        printWriter.close();
        try {
            stringWriter.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    public static void assertDebug(String msg) {
        if (enabled) {
            boolean ready = Reporter.isReady();
            if (ready) {
                throw new RuntimeException(msg);
            }

        }

    }

    public static void logDebug(String msg) {
        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(msg);
            sb.append("   PID:");
            sb.append(android.os.Process.myPid());
            sb.append(" TID:");
            sb.append(android.os.Process.myTid());

        }
    }

    /** Reports an error to the server, skipping repeats of the last one and stopping after a few reports. */
    public static void reportError(String msg) {
        if (enabled) {
            return;
        }

        // Nothing is queued while the report mode is PRIORITY_MEDIUM.
        if ((Reporter.getReportMode() != ReportPriority.PRIORITY_MEDIUM) && errorCount <= 10 && !msg.equalsIgnoreCase(lastError)) {

            lastError = msg;
            ContentValues cv = new ContentValues();
            cv.put("err_code", 0);
            cv.put("msg", msg);

            ReportMessage reportMessage = new ReportMessage();
            // Sent as event type 6 with code "85", err_code 0 and the trace text under "msg".
            reportMessage.type = 6;
            reportMessage.eventCode = "85";
            reportMessage.values = cv;
            ReportClient.getInstance().enqueue(reportMessage);

            errorCount++;
        }
    }

    public static void mark() {
    }
}
