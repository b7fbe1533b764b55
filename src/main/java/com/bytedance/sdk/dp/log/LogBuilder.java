/*
 * Collects key/value pairs into a JSON object for one named event and passes them to the shared
 * LogCenter when reported. Callers create a builder, chain putLong and putString calls, then call
 * report. Report adds the SDK version, commits the event name and params, and logs both at debug
 * level.
 */
package com.bytedance.sdk.dp.log;

import android.text.TextUtils;

import com.bytedance.sdk.dp.log.sink.LogCenter;
import com.bytedance.sdk.dp.utils.JsonUtils;
import com.bytedance.sdk.dp.utils.Logger;

import org.json.JSONObject;

public final class LogBuilder {

    private String eventName;
    /**
     * Created empty in the constructor and never reassigned, so the put methods and report can use
     * it without a null check.
     */
    private JSONObject params;

    private LogBuilder(String eventName) {
        this.params = new JSONObject();
        this.eventName = eventName;
    }

    public static LogBuilder create(String eventName) {
        return new LogBuilder(eventName);
    }

    private void addSdkVersion() {
        putString("sdk_version", "1.0.0.0");
    }

    public final LogBuilder putLong(String key, long value) {
        try {
            // A null or empty key is skipped. Any failure from the put is swallowed, so a chain of
            // calls keeps going and still returns this builder.
            if (!TextUtils.isEmpty(key)) {
                JsonUtils.put(params, key, value);
            }
        } catch (Throwable ignore) {
        }
        return this;
    }

    public final LogBuilder putString(String key, String value) {
        try {
            // Both key and value must be non-empty, so putString("k", "") and putString("k", null)
            // add nothing.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                JsonUtils.put(params, key, value);
            }
        } catch (Throwable ignore) {
        }
        return this;
    }

    public final void report() {
        // Runs before the commit so the version is part of the params handed to LogCenter and
        // shown in the debug line.
        addSdkVersion();
        LogCenter.INSTANCE.commitEvent(eventName, params);
        Logger.debug("BLogAgent", eventName+"=="+params.toString());
    }
}
