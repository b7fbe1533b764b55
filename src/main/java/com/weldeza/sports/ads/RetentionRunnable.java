/*
 * Reports a session's length as a retention_info event, calling enqueueEvent directly on whatever
 * thread runs it.
 */
package com.weldeza.sports.ads;

import com.google.gson.JsonObject;

/**
 * 上报session持续时间
 */
public final class RetentionRunnable implements Runnable {

    final TridentEventTracker tracker;

    final double seconds;

    public RetentionRunnable(TridentEventTracker tracker, double duration) {
        this.tracker = tracker;
        this.seconds = duration;
    }

    @Override
    public final void run() {
        JsonObject meta = new JsonObject();
        // The meta value is truncated to whole seconds while value keeps the fraction, e.g. 12.7
        // is sent as 12 and 12.7.
        meta.addProperty("retention_info", (int) this.seconds);
        this.tracker.enqueueEvent("retention_info", this.seconds, null, meta, null);
    }
}
