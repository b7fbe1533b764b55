/*
 * Wraps a Handler post so that a scheduled runnable can be replaced or cancelled.
 */
package com.weldeza.sports.ads;

import android.os.Handler;

/**
 * Runs the runnable once on the creating thread's Looper after startDelay, or again every
 * intervalMillis when repeating.
 */
public final class RepeatingTimer {
    Handler handler;
    Runnable task;

    boolean cancelled;

    long intervalMillis;

    boolean repeating;

    private long startDelay;

    /**
     * Rescheduling removes the previous callback first, so one timer never has two pending runs.
     */
    public final void schedule(long delay, long interval, boolean repeat, final Handler handler, final Runnable runnable) {
        if (this.handler != null && this.task != null) {
            this.handler.removeCallbacks(this.task);
        }
        intervalMillis = interval;
        startDelay = delay;
        repeating = repeat;
        this.handler = handler;
        cancelled = false;
        this.task = new Runnable() {
            @Override
            public final void run() {
                // A stale run, after cancel or after a newer schedule replaced task, does nothing.
                // Checking task == this again after the run lets the runnable cancel or reschedule
                // the timer to stop the repeat.
                if (!cancelled && task == this) {
                    runnable.run();
                    if (repeating && task == this) {
                        RepeatingTimer.this.handler.postDelayed(this, intervalMillis);
                    }
                }
            }
        };
        this.handler.postDelayed(this.task, startDelay);
    }

    public final void cancel() {
        cancelled = true;
        if (handler != null) {
            handler.removeCallbacks(task);
        }
        task = null;
    }

    public final void start(Runnable runnable) {
        start(runnable, 0);
    }

    public final void start(Runnable runnable, long delay) {
        // new Handler() binds to the calling thread's Looper, so the runnable runs on that thread,
        // and that thread must have a Looper.
        start(runnable, new Handler(), delay);
    }

    public final void start(Runnable runnable, Handler handler, long delay) {
        // Interval 0 with repeat false makes every start a single run.
        schedule(delay, 0, false, handler, runnable);
    }
}
