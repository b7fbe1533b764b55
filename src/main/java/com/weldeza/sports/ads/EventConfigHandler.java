package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The autopilot worker thread: config persistence, downloads and provider calls run on it in
 * order.
 */
public final class EventConfigHandler {
    private static Handler handler;

    private EventConfigHandler() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("autopilot-config");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
