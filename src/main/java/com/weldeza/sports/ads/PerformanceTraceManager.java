/*
 * Starts and stops Firebase Performance traces, running each step through ProcessUtils.runSafely.
 * Started traces are kept in a shared map keyed by the string form of their identity hash code,
 * and startTrace returns that string as the id for stopTrace.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.Map;

public final class PerformanceTraceManager {
    private static Map<String, Trace> activeTraces = new HashMap();
    private static boolean enabled = false;
    private static String lastTraceId;

    public static String startTrace(String traceName) {
        return startTrace(traceName, null, null);
    }

    public static String startTrace(final String traceName, final String attrKey, final String attrValue) {
        // While tracing is disabled no trace starts and the returned id is empty, which stopTrace
        // ignores.
        if (!enabled) {
            return "";
        }

        // Reset first, so the returned id stays empty if the runnable does not run or fails before
        // its last line; it is the new id only if runSafely has run the runnable by the time it
        // returns.
        lastTraceId = "";
        ProcessUtils.runSafely(new Runnable() {
            @Override
            public final void run() {
                GoldenEyeLogger.debugTagged("AcbFirebasePerformanceManager", "startTrace " + traceName);
                Trace trace = FirebasePerformance.getInstance().newTrace(traceName);

                // Attributes are added only when both key and value are non-empty, and the same
                // rule applies when stopping.
                if (!TextUtils.isEmpty(attrKey) && !TextUtils.isEmpty(attrValue)) {
                    trace.putAttribute(attrKey, attrValue);
                }

                int traceId = System.identityHashCode(trace);
                PerformanceTraceManager.activeTraces.put(String.valueOf(traceId), trace);
                trace.start();
                GoldenEyeLogger.debugTagged("AcbFirebasePerformanceManager", "startTrace done " + traceName);
                lastTraceId = String.valueOf(traceId);
            }
        }, "AcbFirebasePerformanceManager");
        return lastTraceId;
    }

    public static void stopTrace(String traceId) {
        stopTrace(traceId, null, null);
    }

    public static void stopTrace(final String traceId, final String attrKey, final String attrValue) {
        GoldenEyeLogger.debugTagged("AcbFirebasePerformanceManager", "endTrace " + traceId);
        if (activeTraces != null && !TextUtils.isEmpty(traceId)) {
            ProcessUtils.runSafely(new Runnable() {
                @Override
                public final void run() {
                    // Removing the trace before stopping it means it stops at most once through
                    // this map, and an unknown id does nothing.
                    Trace trace = PerformanceTraceManager.activeTraces.remove(traceId);
                    if (trace != null) {
                        if (!TextUtils.isEmpty(attrKey) && !TextUtils.isEmpty(attrValue)) {
                            trace.putAttribute(attrKey, attrValue);
                        }
                        trace.stop();
                        GoldenEyeLogger.debugTagged("AcbFirebasePerformanceManager", "endTrace done " + traceId);
                    }
                }
            }, "AcbFirebasePerformanceManager");
        }
    }
}
