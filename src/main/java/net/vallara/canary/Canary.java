package net.vallara.canary;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Leak watch for released ads and adapters. Until install runs, watch does nothing. After it, a
 * watched object that is still reachable some seconds after release (and a GC) is logged.
 */
public final class Canary {
    public static final RefWatcher refWatcher = new RefWatcher();

    private Canary() {
    }

    public static void install(Application application, String version, long seed) {
        refWatcher.enabled = true;
        Log.d("Canary", "installed " + version + " seed " + seed);
    }

    public static final class RefWatcher {
        private static final long CHECK_DELAY_MS = 5000L;
        volatile boolean enabled;
        private Handler handler;

        public void watch(Object watched) {
            if (!enabled || watched == null) {
                return;
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            final WeakReference<Object> ref = new WeakReference<>(watched);
            final String name = watched.getClass().getName();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Runtime.getRuntime().gc();
                    if (ref.get() != null) {
                        Log.w("Canary", "still reachable after release: " + name);
                    }
                }
            }, CHECK_DELAY_MS);
        }
    }
}
