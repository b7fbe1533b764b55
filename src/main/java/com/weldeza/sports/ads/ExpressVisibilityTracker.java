/*
 * Tracks whether an ExpressAdView is actually visible on screen and calls its VisibilityListener
 * whenever that answer changes. Checks come from three sources: pre-draw passes posted through
 * ExpressVisibilityCheckRunnable, resume and pause of the host activity, and handle for intents.
 * updateVisibility acts on them only while active is true. After every check, a 500 ms
 * RepeatingTimer opens a throttle window. Pre-draw checks that arrive during the window set
 * pendingCheck, and ExpressVisibilityThrottleEndRunnable runs one deferred check when the window
 * ends. release drops the timer, the broadcast registration and both listeners, and resets the
 * state.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

/**
 * Express ad visibility tracker
 */

public final class ExpressVisibilityTracker implements IntentHandler {
    VisibilityListener listener;
    ExpressAdView container;
    Activity activity;

    int visibleState = -1; // -1: unknown, 0: invisible, 1: visible
    /**
     * Read at the start of every updateVisibility. release sets it to false so that checks already
     * queued do nothing.
     */
    volatile boolean active = false;
    /**
     * Non-null while the throttle window is open; the runnables and updateVisibility use it as
     * that flag.
     */
    RepeatingTimer hideTimer;
    /**
     * Set when a check was skipped during the throttle window, so that one catch-up check runs
     * when the window ends.
     */
    boolean pendingCheck;

    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The check is posted instead of run inline, so it runs after this pre-draw callback
            // returns, on the looper that new Handler() binds to. Returning true lets the draw go
            // ahead.
            new Handler().post(new ExpressVisibilityCheckRunnable(ExpressVisibilityTracker.this));
            return true;
        }
    };

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only the activity found for the container triggers a check; the app's other
            // activities are ignored.
            if (activity == ExpressVisibilityTracker.this.activity) {
                updateVisibility(ExpressVisibilityTracker.this);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == ExpressVisibilityTracker.this.activity) {
                updateVisibility(ExpressVisibilityTracker.this);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    ExpressVisibilityTracker(ExpressAdView container, VisibilityListener listener) {
        this.container = container;
        this.activity = findActivity(this.container);
        this.listener = listener;
    }

    /**
     * Walks the ContextWrapper chain of the view's context looking for an Activity. If it finds
     * none, it retries with each parent View in turn and returns null at the root. For example, a
     * view created with the application context but placed inside an activity's layout resolves
     * through a parent.
     */
    static Activity findActivity(View view) {
        Context ctx = view.getContext();
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (view.getParent() != null && (view.getParent() instanceof View)) {
            return findActivity((View) view.getParent());
        }
        return null;
    }

    // 可见性变化时通知监听，并在 500ms 后处理期间积压的检查
    static void updateVisibility(ExpressVisibilityTracker tracker) {
        if (!tracker.active) {
            return;
        }
        boolean visible = checkVisible(tracker.container, tracker.activity);
        // Notifies on the first check after construction or release, when the state is -1, even if
        // the result is invisible. After that it notifies only when the state flips between 0 and
        // 1.
        if (tracker.visibleState == -1 || visible != (tracker.visibleState == 1)) {
            GoldenEyeLogger.debugTagged("ExpressVisibleChange", "Visible Change! Visible = " + visible);
            tracker.visibleState = visible ? 1 : 0;
            tracker.listener.onChanged();
        }
        // Each check restarts the 500 ms window, replacing any running timer. Checks in a burst of
        // pre-draw events within one window then collapse into a single catch-up check.
        if (tracker.hideTimer != null) {
            tracker.hideTimer.cancel();
        }
        tracker.hideTimer = new RepeatingTimer();
        tracker.hideTimer.start(new ExpressVisibilityThrottleEndRunnable(tracker), 500L);
    }


    /**
     * Returns true only when every test passes, in this order: the activity is known, the root
     * view exists, the view is VISIBLE, the screen is on, the view is attached to a window, all
     * ancestor Views are VISIBLE, getGlobalVisibleRect reports part of the view on screen, and the
     * activity is resumed. Each false case logs its reason and the elapsed milliseconds.
     */
    static boolean checkVisible(View view, Activity activity) {
        long m = System.currentTimeMillis();
        if (activity == null) {
            GoldenEyeLogger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = " + false + ", reason = mActivity, time = " + (System.currentTimeMillis() - m));
            return false;
        }
        if (view.getRootView() == null) {
            GoldenEyeLogger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = " + false + ", reason = getRootView, time = " + (System.currentTimeMillis() - m));
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            GoldenEyeLogger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = " + false + ", reason = getVisibility, time = " + (System.currentTimeMillis() - m));
            return false;
        }
        boolean isScreenOn = false;
        try {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            // If the service lookup throws, isScreenOn stays false and the view counts as
            // invisible.
            isScreenOn = powerManager.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isScreenOn) {
            GoldenEyeLogger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = " + false + ", reason = isScreenOn, time = " + (System.currentTimeMillis() - m));
            return false;
        }
        boolean isAttachedToWindow = false;
        // Reads View's private attach-info field by reflection; a non-null value means the view is
        // attached to a window. If no field name matches, the view counts as detached.
        Field[] viewFields = View.class.getDeclaredFields();
        for (int i = 0; i < viewFields.length; i++) {
            if (viewFields[i].getName().endsWith("mAttachInfo")) {
                viewFields[i].setAccessible(true);
                try {
                    Object attachInfo = viewFields[i].get(view);
                    if (attachInfo != null) {
                        isAttachedToWindow = true;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!isAttachedToWindow) {
            GoldenEyeLogger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = " + false + ", reason = isAttachedToWindow, time = " + (System.currentTimeMillis() - m));
            return false;
        }
        View current = view;
        // Climbs the parents while they are Views, and stops at the first parent that is not a
        // View, such as the view root.
        do {
            if (current.getParent() != null && (current.getParent() instanceof View)) {
                View parent = (View) current.getParent();
                if (parent.getVisibility() != View.VISIBLE) {
                    GoldenEyeLogger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = " + false + ", reason = " + parent + "not visible, time = " + (System.currentTimeMillis() - m));
                    return false;
                }
                current = (View) current.getParent();
            } else {
                break;
            }
        }
        while (true);
        final Rect localRect = new Rect();
        final boolean stillVisible = view.getGlobalVisibleRect(localRect);
        if (!stillVisible) {
            GoldenEyeLogger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = " + false + ", reason = getGlobalVisibleRect, time = " + (System.currentTimeMillis() - m));
            return false;
        }
        // Reads Activity's private resumed flag by reflection and returns it directly. If no field
        // matches, or access fails on every match, the result is false.
        Field[] actFields = Activity.class.getDeclaredFields();
        for (int i = 0; i < actFields.length; i++) {
            if (actFields[i].getName().endsWith("mResumed")) {
                actFields[i].setAccessible(true);
                try {
                    boolean mResumed = (boolean) actFields[i].get(activity);
                    GoldenEyeLogger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = " + mResumed + ", reason = mResumed, time = " + (System.currentTimeMillis() - m));
                    return mResumed;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        GoldenEyeLogger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = " + false + " time = " + (System.currentTimeMillis() - m));
        return false;
    }

    @Override
    public void handle(Intent intent) {
        // Posts to ThreadHub's mainHandler, so the check runs on that handler's thread and not on
        // the thread that delivered the intent.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateVisibility(ExpressVisibilityTracker.this);
            }
        });
    }


    final boolean isVisible() {
        return visibleState == 1;
    }

    /**
     * Sets active to false first, so any check already posted returns at once. Resetting
     * visibleState makes a later run notify afresh.
     */
    final void release() {
        active = false;
        visibleState = -1;
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        BroadcastRegistry.unregister(this);
        container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ((Application) container.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * After the activity reference is dropped, later checks report invisible at the first test in
     * checkVisible.
     */
    final void clearActivity() {
        if (this.activity != null) {
            this.activity = null;
        }
    }

    interface VisibilityListener {

        void onChanged();

    }
}
