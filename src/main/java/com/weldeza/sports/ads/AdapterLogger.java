package com.weldeza.sports.ads;

import static com.weldeza.sports.ads.Preconditions.checkNotNull;

/**
 * Static entry point that dispatches logs to the registered adapters.
 */
public final class AdapterLogger {
    private static LoggerContract logger = new LoggerImpl();

    private AdapterLogger() {
    }

    /**
     * Adds an adapter.
     *
     * @param adapter - LogAdapter for logging.
     */
    public static void addAdapter(LogTarget adapter) {
        logger.addAdapter(checkNotNull(adapter));
    }

    /**
     * Log
     *
     * @param object to log
     */
    public static void log(Object object) {
        logger.log(object);
    }
}
