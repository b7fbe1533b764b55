/*
 * Keeps a clock offset, loaded from a key-value store once when the eager singleton is built, and
 * adds it to the device clock to estimate server time.
 */
package com.bytedance.sdk.dp.internal;

import com.bytedance.sdk.dp.utils.KeyValueStore;

public class ServerTime {

    private static ServerTime instance = new ServerTime();

    private KeyValueStore prefs;
    private long timeDiff;

    private ServerTime() {
        prefs = KeyValueStore.open("dpsdk_time_diff");
        timeDiff = prefs.getLong("time_diff", 0L);
    }

    public static ServerTime getInstance() {
        return instance;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    /**
     * Updates the field and the store together, so the offset survives restarts. For example, a
     * diff of 5000 makes getServerTime return device time plus 5 seconds.
     */
    public void setTimeDiff(long diff) {
        timeDiff = diff;
        prefs.putLong("time_diff", diff);
    }

    public long getServerTime() {
        return System.currentTimeMillis() + getTimeDiff();
    }
}
