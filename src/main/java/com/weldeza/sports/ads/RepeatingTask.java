/*
 * Runs a Runnable on a Handler after a delay, and supports cancel and restart; calling start
 * replaces any run that is still pending.
 */
package com.weldeza.sports.ads;

import android.os.Handler;

public final class RepeatingTask {

    long interval;
    private long initialDelay;

    Handler handler;
    Runnable task;

    boolean cancelled;
    boolean repeating;

    public final void cancel() {
        cancelled = true;
        if (handler != null) {
            handler.removeCallbacks(task);
        }
        task = null;
    }


    public final void start(final int delay, Handler h, final Runnable action) {
        if (handler != null && task != null) {
            handler.removeCallbacks(task);
        }
        interval = 0;
        initialDelay = delay;
        repeating = false;
        handler = h;
        cancelled = false;

        task = new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                // A stale runnable left over from an earlier start or a cancel does nothing,
                // because only the latest task object may run the action.
                if (task != this) {
                    return;
                }
                action.run();
                // start sets repeating to false, so the action runs once unless repeating is set
                // after start; in that case it reposts every interval milliseconds.
                if (repeating) {
                    handler.postDelayed(task, interval);
                }
            }
        };

        handler.postDelayed(task, initialDelay);
    }

    public final void schedule(Runnable runnable, int delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        this.start(delay, new Handler(), runnable);
    }
}
