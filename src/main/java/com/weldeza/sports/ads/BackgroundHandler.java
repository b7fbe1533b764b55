/*
 * Lazily creates one shared background thread with its own looper and hands out a Handler bound to
 * it, so posted work runs off the caller's thread.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 事件处理线程
 *
 */

public final class BackgroundHandler {

    /**
     * 后台事件处理线程的Handler
     */
    private static Handler handler;


    /**
     * 获得后台事件处理线程的Handler，首次调用时创建线程
     * @return 后台事件处理线程的Handler
     */
    public static synchronized Handler getHandler() {
        // Synchronization makes concurrent first calls create only one thread, and the thread is
        // never quit, so every later call returns the same Handler.
        if (handler == null) {

            HandlerThread thread = new HandlerThread("AcbApTridentThread");
            thread.start();

            handler = new Handler(thread.getLooper());
        }

        return handler;
    }
}
