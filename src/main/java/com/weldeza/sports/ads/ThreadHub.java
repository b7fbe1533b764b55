/*
 * Singleton holding three handlers: one on a background worker thread, one on the main thread and
 * one on a second background thread. All are created when the holder class first loads. runOnMain
 * runs a task inline when already on the main thread and otherwise posts it. logOffMain warns, in
 * debuggable builds only, when it is called off the main thread.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ThreadHub {
    public Handler workerHandler;
    public Handler mainHandler;
    public Handler placementHandler;

    private ThreadHub() {
        HandlerThread handlerThread = new HandlerThread("net.vallara.goldeneye");
        // Both background threads are started here and never quit in this class, so their loopers
        // last as long as the process.
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());

        HandlerThread placementThread = new HandlerThread("com.acb.loadcontroller.AcbAdPlacementController");
        placementThread.start();
        this.placementHandler = new Handler(placementThread.getLooper());
    }

    public static void runOnMain(Runnable callback) {
        boolean mainLooper = Looper.myLooper() == Looper.getMainLooper();
        if (mainLooper) {
            // On the main thread the callback finishes before runOnMain returns; from any other
            // thread it runs later.
            callback.run();
        } else {
            Handler mainHandler = SingletonHolder.getInstance().mainHandler;
            mainHandler.post(callback);
        }
    }

    public static void logOffMain(String message) {
        if (Looper.myLooper() != Looper.getMainLooper() && GoldenEyeLogger.isDebuggable()) GoldenEyeLogger.warnGoldenEye(message);
    }

    public static final class SingletonHolder {
        /**
         * Created when getInstance first loads the holder; class initialization guarantees a
         * single instance.
         */
        private static final ThreadHub instance = new ThreadHub();

        public static ThreadHub getInstance() {
            return instance;
        }
    }
}
