/*
 * Runs a one-time monitor start call at most once per process.
 */
package com.weldeza.sports.ads;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MonitorInit {

    static AtomicBoolean initialized = new AtomicBoolean(false);
    public static synchronized void initMonitor() {
        // compareAndSet lets only the first caller past, and later calls do nothing.
        if (initialized.compareAndSet(false, true)) {
            anet.channel.monitor.b.a().d();
        }
    }
}
