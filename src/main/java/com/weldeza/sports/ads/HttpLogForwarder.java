package com.weldeza.sports.ads;

/**
 * Passes HTTP logging lines to AdapterLogger unchanged.
 */
public final class HttpLogForwarder implements HttpLoggingInterceptor.Logger {
    public static final HttpLogForwarder INSTANCE = new HttpLogForwarder();

    @Override
    public void log(String message) {
        AdapterLogger.log(message);
    }

    HttpLogForwarder() {
    }
}
