package com.weldeza.sports.ads;

/**
 * Passes HTTP logging lines to Logger2 unchanged.
 */
public final class HttpLogForwarder implements HttpLoggingInterceptor.Logger {
    public static final HttpLogForwarder INSTANCE = new HttpLogForwarder();

    @Override
    public void log(String message) {
        Logger2.log(message);
    }

    HttpLogForwarder() {
    }
}
