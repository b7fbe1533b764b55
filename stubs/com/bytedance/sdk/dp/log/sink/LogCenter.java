/* Stand-in for the short-video SDK's event upload centre: events are logged, nothing is sent. */
package com.bytedance.sdk.dp.log.sink;

import com.bytedance.sdk.dp.utils.Logger;

import org.json.JSONObject;

public final class LogCenter {
    public static final LogCenter INSTANCE = new LogCenter();

    private LogCenter() {
    }

    public void commitEvent(String eventName, JSONObject params) {
        Logger.debug("LogCenter", eventName + " " + params);
    }
}
