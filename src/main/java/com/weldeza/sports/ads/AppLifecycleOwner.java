/*
 * Turns per-activity callbacks into one app-wide lifecycle through lifecycleRegistry. ON_CREATE is
 * sent once from init. ON_START and ON_RESUME go out when the first activity starts or resumes,
 * and ON_PAUSE and ON_STOP when the last one pauses or stops. init must run first, on a thread
 * with a Looper, because it creates mainHandler and attaches fragmentCallbacks to every activity
 * created afterwards. Pause is delayed 700 ms so that moving between activities does not emit a
 * pause and resume pair.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ReportFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public final class AppLifecycleOwner implements LifecycleProvider {

    private static final AppLifecycleOwner instance = new AppLifecycleOwner();

    Handler mainHandler;

    int startedCount = 0;

    int resumedCount = 0;

    /**
     * True when ON_PAUSE has been sent or nothing has resumed yet, so the next resume that takes
     * the count to one must send ON_RESUME.
     */
    boolean resumePending = true;

    boolean startPending = true;

    final AppLifecycleRegistry lifecycleRegistry = new AppLifecycleRegistry(this);

    // 将暂停优化处理的逻辑
    Runnable delayedPauseRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 700 ms after the resumed count reached zero; if an activity resumed in the
            // meantime, the count is nonzero and no pause is sent.
            if (resumedCount == 0) {
                resumePending = true;
                lifecycleRegistry.dispatchEvent(AppLifecycle.Event.ON_PAUSE);
            }
            dispatchStopIfIdle();
        }
    };

    private AppLifecycleOwner() {
    }

    public static void init(Context context) {
        // Handler() binds to the calling thread's Looper, and delayedPauseRunnable later runs on
        // that thread.
        instance.mainHandler = new Handler();
        instance.lifecycleRegistry.dispatchEvent(AppLifecycle.Event.ON_CREATE);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Gives each new activity's ReportFragment the fragmentCallbacks listener, whose o
                // and o0 bodies below update the counters.
                ReportFragment.get(activity).o = instance.fragmentCallbacks;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                instance.resumedCount--;
                if (instance.resumedCount == 0) {
                    // Example: A pauses (count 1 to 0) and posts the pause; B resumes within 700
                    // ms (0 to 1), finds resumePending false and cancels the post, so nothing is
                    // dispatched.
                    instance.mainHandler.postDelayed(instance.delayedPauseRunnable, 700);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                instance.startedCount--;
                // Stop is only sent here if the delayed pause already ran; otherwise
                // delayedPauseRunnable calls dispatchStopIfIdle once it does.
                instance.dispatchStopIfIdle();
            }
        });
    }

    ReportFragment.ActivityInitializationListener fragmentCallbacks = new ReportFragment.ActivityInitializationListener() {
        @Override
        public void o() {
            instance.startedCount++;
            // Clearing startPending means later starts send nothing until ON_STOP sets it again.
            if (instance.startedCount == 1 && instance.startPending) {
                instance.lifecycleRegistry.dispatchEvent(AppLifecycle.Event.ON_START);
                instance.startPending = false;
            }
        }

        @Override
        public void o0() {
            instance.resumedCount++;
            if (instance.resumedCount == 1) {
                if (instance.resumePending) {
                    instance.lifecycleRegistry.dispatchEvent(AppLifecycle.Event.ON_RESUME);
                    instance.resumePending = false;
                } else {
                    instance.mainHandler.removeCallbacks(instance.delayedPauseRunnable);
                }
            }
        }
    };

    @Override
    public AppLifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    void dispatchStopIfIdle() {
        // Requiring resumePending keeps ON_STOP after ON_PAUSE; resetting startPending lets the
        // next first start send ON_START again.
        if (startedCount == 0 && resumePending) {
            lifecycleRegistry.dispatchEvent(AppLifecycle.Event.ON_STOP);
            startPending = true;
        }
    }
}
